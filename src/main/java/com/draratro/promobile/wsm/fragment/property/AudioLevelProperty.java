package com.draratro.promobile.wsm.fragment.property;

import android.view.View;

import com.draratro.bprl.dwxcomms.DetailedStatus;
import com.draratro.bprl.dwxcomms.data.CommonStatusPowerSWState;
import com.draratro.promobile.wsm.view.AudioLevelMeterViewSet;

/**
 * Audio level meter of 32 segments, refreshed on every volatile update. The meter view itself is
 * left to ViewBlinkerProperty.
 */
public class AudioLevelProperty extends AbstractProperty {

    /**
     * Number of updates a peak is held before the current level replaces it.
     */
    private static final int PEAK_HOLD_COUNT = 10;
    private final AudioLevelMeterViewSet meterViewSet;
    private int peak;
    private int peakAge = PEAK_HOLD_COUNT;

    public AudioLevelProperty(View meterView, View level0, View level1, View level2, View level3,
            View level4, View level5, View level6, View level7, View level8,
            View level9, View level10, View level11, View level12, View level13,
            View level14, View level15, View level16, View level17, View level18,
            View level19, View level20, View level21, View level22, View level23,
            View level24, View level25, View level26, View level27, View level28,
            View level29, View level30, View level31) {
        super(meterView);
        meterViewSet = new AudioLevelMeterViewSet(level0, level1, level2, level3, level4, level5,
                level6, level7, level8, level9, level10, level11, level12, level13, level14, level15,
                level16, level17, level18, level19, level20, level21, level22, level23, level24,
                level25, level26, level27, level28, level29, level30, level31);
    }

    @Override
    public void updateVolatile(DetailedStatus status) {
        // Same gate as AFPeakProperty and QLLevelProperty.
        if (status.isActive() && status.isTransmitterActive()
                && (status.getCommonStatusPowerSWState() == CommonStatusPowerSWState.ON)
                && (status.isEncryptionUnmatch() == false)) {
            int level = status.getAFLevel();
            // A level that lights as many segments as the held peak or more replaces it.
            if (peakAge >= PEAK_HOLD_COUNT || Math.abs(level) <= Math.abs(peak)) {
                peak = level;
                peakAge = 0;
            }
            peakAge++;
            meterViewSet.setAudioLevel(level);
            meterViewSet.setPeak(peak);
            meterViewSet.update();
        } else {
            meterViewSet.allClear();
        }
    }
}
