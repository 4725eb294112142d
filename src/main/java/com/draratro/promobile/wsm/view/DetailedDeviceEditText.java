/*
 * Text field that hides the on-screen keyboard whenever it loses focus, so clearing its focus from
 * code also dismisses the keyboard.
 */
package com.draratro.promobile.wsm.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public class DetailedDeviceEditText extends EditText {

	public DetailedDeviceEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public DetailedDeviceEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public DetailedDeviceEditText(Context context) {
		super(context);
	}

	@Override
	protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
		// The keyboard is hidden before the superclass handles the change; HIDE_NOT_ALWAYS leaves
		// open a keyboard that the user forced open.
		if (!focused) {
			InputMethodManager imm = (InputMethodManager) getContext()
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
		super.onFocusChanged(focused, direction, previouslyFocusedRect);
	}
}
