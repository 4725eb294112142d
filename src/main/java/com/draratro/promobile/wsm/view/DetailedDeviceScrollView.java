/*
 * Scroll container that takes focus from two registered name fields on every touch, then lets
 * normal scrolling run. Both fields are optional and are set after construction; until then a
 * touch only scrolls.
 */
package com.draratro.promobile.wsm.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.ScrollView;

public class DetailedDeviceScrollView extends ScrollView {
	private EditText m_receiverName;
	private EditText m_transmitterName;

	public DetailedDeviceScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initialize(context);
	}

	public DetailedDeviceScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initialize(context);
	}

	public DetailedDeviceScrollView(Context context) {
		super(context);
		initialize(context);
	}

	private void initialize(Context context) {
		m_receiverName = null;
		m_transmitterName = null;
	}

	public void setReceiverNameView(EditText view) {
		m_receiverName = view;
	}

	public void setTransmitterNameView(EditText view) {
		m_transmitterName = view;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (m_receiverName != null) {
			m_receiverName.clearFocus();
		}

		if (m_transmitterName != null) {
			m_transmitterName.clearFocus();
		}

		// The superclass result is ignored and true is returned, so this view consumes every touch
		// it receives. The finger lift is reported as a click so that accessibility click handling
		// stays consistent with touch.
		super.onTouchEvent(event);
		switch (event.getAction()) {
			case MotionEvent.ACTION_UP:
				performClick();
				break;
			default:
				break;
		}

		return true;
	}

	@Override
	public boolean performClick() {
		super.performClick();
		return true;
	}

}
