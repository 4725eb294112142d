/*
 * Shows a battery icon chosen from a bar count derived from a percentage, with a separate red
 * image when the low flag is set. setBatteryLevel is the only call that picks a level image, so
 * setBatteryLow must be called before it for the flag to show. setActive only toggles visibility,
 * and setBatteryNonActive swaps in its own image. In the layout editor a fixed sample image is
 * shown instead.
 */
package com.draratro.promobile.wsm.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.draratro.promobile.wsm.R;

public class BatteryIndicatorView extends ImageView {

	private int batteryLevel;
	private boolean batteryLow;
	private boolean transmitterIsActive;

	public BatteryIndicatorView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		displayForEditMode();
	}

	public BatteryIndicatorView(Context context, AttributeSet attrs) {
		super(context, attrs);
		displayForEditMode();
	}

	public BatteryIndicatorView(Context context) {
		super(context);
		displayForEditMode();
	}

	/**
	 * Applies only in the layout editor preview; no image is set here at run time.
	 */
	private void displayForEditMode() {
		if (isInEditMode()) {
			setImageDrawable(getResources().getDrawable(R.drawable.battery_4_white));
		}
	}

	public void setBatteryNonActive() {
		setImageDrawable(getResources().getDrawable(R.drawable.battery_no_image));
	}

	public void setBatteryLevel(int level) {
		batteryLevel = level;
		// A count of 0 means the low flag is set and shows the red single-bar image; -1, from a
		// negative level, falls through to the default image.
		switch (getBarsLit()) {
			case 0:
				setImageDrawable(getResources().getDrawable(R.drawable.battery_1_red));
				break;
			case 1:
				setImageDrawable(getResources().getDrawable(R.drawable.battery_1_white));
				break;
			case 2:
				setImageDrawable(getResources().getDrawable(R.drawable.battery_2_white));
				break;
			case 3:
				setImageDrawable(getResources().getDrawable(R.drawable.battery_3_white));
				break;
			case 4:
				setImageDrawable(getResources().getDrawable(R.drawable.battery_4_white));
				break;
			case 5:
				setImageDrawable(getResources().getDrawable(R.drawable.battery_5_white));
				break;
			case 6:
				setImageDrawable(getResources().getDrawable(R.drawable.battery_6_white));
				break;
			case 7:
				setImageDrawable(getResources().getDrawable(R.drawable.battery_7_white));
				break;
			case 8:
				setImageDrawable(getResources().getDrawable(R.drawable.battery_8_white));
				break;
			default:
				setImageDrawable(getResources().getDrawable(R.drawable.battery_0_white));
				break;
		}
		invalidate();
	}

	/**
	 * Thresholds are strict, so 85 gives 7 bars and 86 gives 8, while 0 to 10 gives 1 bar; the low
	 * flag overrides any level.
	 */
	public int getBarsLit() {
		if (batteryLow) {
			return 0;
		}
		if (batteryLevel > 85) {
			return 8;
		}
		if (batteryLevel > 70) {
			return 7;
		}
		if (batteryLevel > 55) {
			return 6;
		}
		if (batteryLevel > 40) {
			return 5;
		}
		if (batteryLevel > 30) {
			return 4;
		}
		if (batteryLevel > 20) {
			return 3;
		}
		if (batteryLevel > 10) {
			return 2;
		}
		if (batteryLevel >= 0) {
			return 1;
		}
		return -1;
	}

	public void setBatteryLow(boolean low) {
		batteryLow = low;
	}

	public void setActive(boolean isActive) {
		transmitterIsActive = isActive;
		// INVISIBLE keeps the icon's layout space, so the surrounding views do not shift.
		setVisibility(transmitterIsActive ? VISIBLE : INVISIBLE);
	}
}
