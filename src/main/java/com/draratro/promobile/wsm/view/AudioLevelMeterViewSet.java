/*
 * Drives a level meter built from 32 separate views supplied by the caller, each wrapped with its
 * own on and off background drawables. setAudioLevel and setPeak only store readings and leave the
 * views alone. update() converts both readings to segment counts and sets every background in one
 * pass, so callers must call it after the setters for a change to appear. allClear() switches
 * every segment off. Constructor argument order fixes the layout: the first argument is the first
 * segment lit, the first 28 are green and the last four are red.
 */
package com.draratro.promobile.wsm.view;

import android.view.View;

import com.draratro.promobile.wsm.R;

import java.util.ArrayList;
import java.util.List;

public class AudioLevelMeterViewSet {

	/**
	 * Must match the 32 views added in the constructor, because update and allClear read the list
	 * by index up to this bound.
	 */
	private static final int MAX_METER_SIZE = 32;
	private final List<AudioMeter> audioLevelViewList = new ArrayList<AudioMeter>();
	private int audioLevel;
	private int peakLevel;

	/**
	 * Argument n becomes list index n, and update lights it once the segment count reaches n + 1.
	 */
	public AudioLevelMeterViewSet(View level0, View level1, View level2, View level3,
			View level4, View level5, View level6, View level7, View level8,
			View level9, View level10, View level11, View level12, View level13,
			View level14, View level15, View level16, View level17, View level18,
			View level19, View level20, View level21, View level22, View level23,
			View level24, View level25, View level26, View level27, View level28,
			View level29, View level30, View level31) {
		audioLevelViewList.add(new AudioMeter(level0,
				R.drawable.audio_level_meter_green_on,
				R.drawable.audio_level_meter_green_off));
		audioLevelViewList.add(new AudioMeter(level1,
				R.drawable.audio_level_meter_green_on,
				R.drawable.audio_level_meter_green_off));
		audioLevelViewList.add(new AudioMeter(level2,
				R.drawable.audio_level_meter_green_on,
				R.drawable.audio_level_meter_green_off));
		audioLevelViewList.add(new AudioMeter(level3,
				R.drawable.audio_level_meter_green_on,
				R.drawable.audio_level_meter_green_off));
		audioLevelViewList.add(new AudioMeter(level4,
				R.drawable.audio_level_meter_green_on,
				R.drawable.audio_level_meter_green_off));
		audioLevelViewList.add(new AudioMeter(level5,
				R.drawable.audio_level_meter_green_on,
				R.drawable.audio_level_meter_green_off));
		audioLevelViewList.add(new AudioMeter(level6,
				R.drawable.audio_level_meter_green_on,
				R.drawable.audio_level_meter_green_off));
		audioLevelViewList.add(new AudioMeter(level7,
				R.drawable.audio_level_meter_green_on,
				R.drawable.audio_level_meter_green_off));
		audioLevelViewList.add(new AudioMeter(level8,
				R.drawable.audio_level_meter_green_on,
				R.drawable.audio_level_meter_green_off));
		audioLevelViewList.add(new AudioMeter(level9,
				R.drawable.audio_level_meter_green_on,
				R.drawable.audio_level_meter_green_off));
		audioLevelViewList.add(new AudioMeter(level10,
				R.drawable.audio_level_meter_green_on,
				R.drawable.audio_level_meter_green_off));
		audioLevelViewList.add(new AudioMeter(level11,
				R.drawable.audio_level_meter_green_on,
				R.drawable.audio_level_meter_green_off));
		audioLevelViewList.add(new AudioMeter(level12,
				R.drawable.audio_level_meter_green_on,
				R.drawable.audio_level_meter_green_off));
		audioLevelViewList.add(new AudioMeter(level13,
				R.drawable.audio_level_meter_green_on,
				R.drawable.audio_level_meter_green_off));
		audioLevelViewList.add(new AudioMeter(level14,
				R.drawable.audio_level_meter_green_on,
				R.drawable.audio_level_meter_green_off));
		audioLevelViewList.add(new AudioMeter(level15,
				R.drawable.audio_level_meter_green_on,
				R.drawable.audio_level_meter_green_off));
		audioLevelViewList.add(new AudioMeter(level16,
				R.drawable.audio_level_meter_green_on,
				R.drawable.audio_level_meter_green_off));
		audioLevelViewList.add(new AudioMeter(level17,
				R.drawable.audio_level_meter_green_on,
				R.drawable.audio_level_meter_green_off));
		audioLevelViewList.add(new AudioMeter(level18,
				R.drawable.audio_level_meter_green_on,
				R.drawable.audio_level_meter_green_off));
		audioLevelViewList.add(new AudioMeter(level19,
				R.drawable.audio_level_meter_green_on,
				R.drawable.audio_level_meter_green_off));
		audioLevelViewList.add(new AudioMeter(level20,
				R.drawable.audio_level_meter_green_on,
				R.drawable.audio_level_meter_green_off));
		audioLevelViewList.add(new AudioMeter(level21,
				R.drawable.audio_level_meter_green_on,
				R.drawable.audio_level_meter_green_off));
		audioLevelViewList.add(new AudioMeter(level22,
				R.drawable.audio_level_meter_green_on,
				R.drawable.audio_level_meter_green_off));
		audioLevelViewList.add(new AudioMeter(level23,
				R.drawable.audio_level_meter_green_on,
				R.drawable.audio_level_meter_green_off));
		audioLevelViewList.add(new AudioMeter(level24,
				R.drawable.audio_level_meter_green_on,
				R.drawable.audio_level_meter_green_off));
		audioLevelViewList.add(new AudioMeter(level25,
				R.drawable.audio_level_meter_green_on,
				R.drawable.audio_level_meter_green_off));
		audioLevelViewList.add(new AudioMeter(level26,
				R.drawable.audio_level_meter_green_on,
				R.drawable.audio_level_meter_green_off));
		audioLevelViewList.add(new AudioMeter(level27,
				R.drawable.audio_level_meter_green_on,
				R.drawable.audio_level_meter_green_off));
		// From here on the segments use red drawables, so counts of 29 and above reach the red
		// zone; that means readings of 3 dB or less in magnitude.
		audioLevelViewList.add(new AudioMeter(level28, R.drawable.audio_level_meter_red_on,
				R.drawable.audio_level_meter_red_off));
		audioLevelViewList.add(new AudioMeter(level29, R.drawable.audio_level_meter_red_on,
				R.drawable.audio_level_meter_red_off));
		audioLevelViewList.add(new AudioMeter(level30, R.drawable.audio_level_meter_red_on,
				R.drawable.audio_level_meter_red_off));
		audioLevelViewList.add(new AudioMeter(level31, R.drawable.audio_level_meter_red_on,
				R.drawable.audio_level_meter_red_off));
	}

	public void setAudioLevel(int db) {
		audioLevel = db;
	}

	public void setPeak(int db) {
		peakLevel = db;
	}

	/**
	 * Both counts are recomputed from the stored readings on each call, so calling it repeatedly
	 * without new readings gives the same display.
	 */
	public void update() {
		int levelToLight = calculateSegmentsToLight(audioLevel);
		int peakToLight = calculateSegmentsToLight(peakLevel);
		for (int i = 0; i < MAX_METER_SIZE; i++) {
			AudioMeter meter = audioLevelViewList.get(i);
			// The peak check comes first so the peak segment lights even when it lies above the
			// current level, leaving unlit segments between the bar and the peak marker.
			if (i + 1 == peakToLight) {
				meter.onMeter();
			} else if (i + 1 <= levelToLight) {
				// Segment i counts as number i + 1, so a level count of 19 lights indices 0 to 18.
				meter.onMeter();
			} else {
				meter.offMeter();
			}
		}
	}

	public void allClear() {
		for (int i = 0; i < MAX_METER_SIZE; i++) {
			AudioMeter meter = audioLevelViewList.get(i);
			meter.offMeter();
		}
	}

	/**
	 * Piecewise linear: 1 dB per segment from 0 to 10 (32 down to 22), 2 dB per segment from 11 to
	 * 30 (21 down to 12), 3 dB per segment from 31 to 60 (11 down to 2), and 1 beyond that.
	 * Integer division floors each step, so -15 gives 21 - 4/2 = 19 and -45 gives 11 - 14/3 = 7.
	 * The sign is ignored.
	 */
	private int calculateSegmentsToLight(int audioLevelDbm) {
		int dbAbs = Math.abs(audioLevelDbm);
	    if (dbAbs <= 10) {
			return 32 - dbAbs;
		}
	    if (dbAbs <= 30) {
			return 21 - (dbAbs - 11) / 2;
		}
	    if (dbAbs <= 60) {
			return 11 - (dbAbs - 31) / 3;
		}
	    return 1;
	}

	/**
	 * Binds one view to its two drawable resource ids; switching a segment only replaces the
	 * view's background.
	 */
	private static class AudioMeter {
		private final View meterView;
		private final int onDrawable;
	    private final int offDrawable;

	    public AudioMeter(View meterView, int onDrawable, int offDrawable) {
			this.meterView = meterView;
			this.onDrawable = onDrawable;
			this.offDrawable = offDrawable;
		}

	    public void onMeter() {
			meterView.setBackgroundResource(onDrawable);
		}

	    public void offMeter() {
	    	meterView.setBackgroundResource(offDrawable);
		}
	}
}
