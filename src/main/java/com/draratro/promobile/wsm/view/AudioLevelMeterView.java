/*
 * Draws a horizontal audio level meter from 31 bitmap segments, with a scale image underneath, at
 * a fixed 372x34 pixel size. Callers push a dB reading with setAudioLevel and a peak reading with
 * setPeak. onDraw maps each reading through the same table to a segment count, lights that many
 * segments from the left, then redraws the one segment that marks the peak. The audio-signal flag
 * gates the whole mapping: while it is false, both readings show as a single lit segment.
 */
package com.draratro.promobile.wsm.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import com.draratro.promobile.wsm.R;

public class AudioLevelMeterView extends View {

	/**
	 * On and off images for each color; segments 0 to 26 use green and the last four (27 to 30)
	 * use red.
	 */
	private Bitmap greenOn;
	private Bitmap greenOff;
	private Bitmap redOn;
	private Bitmap redOff;
	private Bitmap text;
	private boolean isAudio;
	/**
	 * Stored without a redraw, so a new peak shows only when something else invalidates the view,
	 * such as setAudioLevel or setAudioSignal.
	 */
	private int peakLevel;
	private int levelInDB;

	public AudioLevelMeterView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setup();
	}

	public AudioLevelMeterView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setup();
	}

	public AudioLevelMeterView(Context context) {
		super(context);
		setup();
	}

	private void setup() {
		Resources res = getContext().getResources();
		this.greenOn = BitmapFactory.decodeResource(res, R.drawable.audio_green);
		this.greenOff = BitmapFactory.decodeResource(res, R.drawable.audio_green_off);
		this.redOn = BitmapFactory.decodeResource(res, R.drawable.audio_red);
		this.redOff = BitmapFactory.decodeResource(res, R.drawable.audio_red_off);
		this.text = BitmapFactory.decodeResource(res, R.drawable.audio_bar_text);
	}

	public void setPeak(int value) {
		peakLevel = value;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// No density scaling, so bitmaps are drawn at their pixel size and the fixed 372x34
		// measure stays consistent.
		canvas.setDensity(Bitmap.DENSITY_NONE);
		// Segment pitch is the green bitmap width plus a 2-pixel gap; red segments are placed on
		// the same pitch.
		int width = greenOn.getWidth() + 2;
		for (int i = 0; i < 31; i++) {
			// Segment i is lit when its index is below the segment count; for -15 dB the count is
			// 18, so indices 0 to 17 light green.
			if (i <= (getSegmentsToLight(levelInDB) - 1)) {
				canvas.drawBitmap(i > 26 ? redOn : greenOn, width * i, 0, null);
			} else {
				canvas.drawBitmap(i > 26 ? redOff : greenOff, width * i, 0, null);
			}
		}
		canvas.drawBitmap(this.text, 0, this.greenOn.getHeight(), null);
		// The peak marker is drawn over the bar at the last segment the peak would light; with no
		// audio signal this is index 0.
		int meterIndex = getSegmentsToLight(peakLevel) - 1;
		canvas.drawBitmap(meterIndex > 26 ? redOn : greenOn, width * meterIndex, 0,
				null);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(372, 34);
	}

	public void setAudioSignal(boolean isAudio) {
		this.isAudio = isAudio;
		invalidate();
	}

	/**
	 * Returns 1 rather than 0 without a signal, so the leftmost segment stays lit.
	 */
	public int getSegmentsToLight(int db) {
		return isAudio ? calculateSegmentsToLight(db) : 1;
	}

	public void setAudioLevel(int level) {
		levelInDB = level;
		invalidate();
	}

	/**
	 * The sign is discarded, so +6 and -6 give the same count. Steps are 1 dB from 0 to 10 (31
	 * down to 21), then 2 dB up to 20, then 3 dB up to 59; 60 gives 2 and anything beyond gives 1.
	 * For example, 15 falls in the 16 bucket and returns 18.
	 */
	private int calculateSegmentsToLight(int db) {
		int dbAbs = Math.abs(db);
		if (dbAbs == 0) {
			return 31;
		}
		if (dbAbs <= 1) {
			return 30;
		}
		if (dbAbs <= 2) {
			return 29;
		}
		if (dbAbs <= 3) {
			return 28;
		}
		if (dbAbs <= 4) {
			return 27;
		}
		if (dbAbs <= 5) {
			return 26;
		}

		if (dbAbs <= 6) {
			return 25;
		}
		if (dbAbs <= 7) {
			return 24;
		}
		if (dbAbs <= 8) {
			return 23;
		}
		if (dbAbs <= 9) {
			return 22;
		}
		if (dbAbs <= 10) {
			return 21;
		}

		if (dbAbs <= 12) {
			return 20;
		}
		if (dbAbs <= 14) {
			return 19;
		}
		if (dbAbs <= 16) {
			return 18;
		}
		if (dbAbs <= 18) {
			return 17;
		}
		if (dbAbs <= 20) {
			return 16;
		}

		if (dbAbs <= 23) {
			return 15;
		}
		if (dbAbs <= 26) {
			return 14;
		}
		if (dbAbs <= 29) {
			return 13;
		}
		if (dbAbs <= 32) {
			return 12;
		}
		if (dbAbs <= 35) {
			return 11;
		}

		if (dbAbs <= 38) {
			return 10;
		}
		if (dbAbs <= 41) {
			return 9;
		}
		if (dbAbs <= 44) {
			return 8;
		}
		if (dbAbs <= 47) {
			return 7;
		}
		if (dbAbs <= 50) {
			return 6;
		}
		if (dbAbs <= 53) {
			return 5;
		}
		if (dbAbs <= 56) {
			return 4;
		}
		if (dbAbs <= 59) {
			return 3;
		}
		if (dbAbs <= 60) {
			return 2;
		}

		return 1;
	}

}
