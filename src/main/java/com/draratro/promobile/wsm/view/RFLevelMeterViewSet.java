/*
 * Maps a DetailedStatus onto two lists of nine plain views, one list per diversity branch, by
 * switching each view's background between an "on" and an "off" drawable. Index 0 in each list
 * marks the selected branch, and indices 1 to 8 are level segments lit according to that branch's
 * RSSI. The views are fixed in the constructor, and update() rewrites every one of them on each
 * call, so no earlier state carries over.
 */
package com.draratro.promobile.wsm.view;

import android.view.View;

import com.draratro.bprl.dwxcomms.DetailedStatus;
import com.draratro.bprl.dwxcomms.data.CommonStatusPowerSWState;
import com.draratro.bprl.dwxcomms.data.DiversitySel;
import com.draratro.promobile.wsm.R;

import java.util.ArrayList;
import java.util.List;

public class RFLevelMeterViewSet {

    /**
     * Number of level segments per branch. Each list holds one more entry than this, because index
     * 0 is the branch indicator.
     */
    private static final int MAX_METER_SIZE = 8;
    private final List<RFLevelMeter> rfLevelMeterA = new ArrayList<RFLevelMeter>();
    private final List<RFLevelMeter> rfLevelMeterB;

    /**
     * The argument order decides the list indices: aMeter0 and bMeter0 become the selection
     * indicators, and aMeter1 to aMeter8 and bMeter1 to bMeter8 become segments 1 to 8.
     */
    public RFLevelMeterViewSet(final View aMeter0, final View aMeter1, final View aMeter2, final View aMeter3,
            final View aMeter4, final View aMeter5, final View aMeter6, final View aMeter7, final View aMeter8,
            final View bMeter0, final View bMeter1, final View bMeter2, final View bMeter3, final View bMeter4,
            final View bMeter5, final View bMeter6, final View bMeter7, final View bMeter8) {
        rfLevelMeterA.clear();
        rfLevelMeterA.add(new RFLevelMeter(aMeter0));
        rfLevelMeterA.add(new RFLevelMeter(aMeter1));
        rfLevelMeterA.add(new RFLevelMeter(aMeter2));
        rfLevelMeterA.add(new RFLevelMeter(aMeter3));
        rfLevelMeterA.add(new RFLevelMeter(aMeter4));
        rfLevelMeterA.add(new RFLevelMeter(aMeter5));
        rfLevelMeterA.add(new RFLevelMeter(aMeter6));
        rfLevelMeterA.add(new RFLevelMeter(aMeter7));
        rfLevelMeterA.add(new RFLevelMeter(aMeter8));

        rfLevelMeterB = new ArrayList<RFLevelMeter>();
        rfLevelMeterB.clear();
        rfLevelMeterB.add(new RFLevelMeter(bMeter0));
        rfLevelMeterB.add(new RFLevelMeter(bMeter1));
        rfLevelMeterB.add(new RFLevelMeter(bMeter2));
        rfLevelMeterB.add(new RFLevelMeter(bMeter3));
        rfLevelMeterB.add(new RFLevelMeter(bMeter4));
        rfLevelMeterB.add(new RFLevelMeter(bMeter5));
        rfLevelMeterB.add(new RFLevelMeter(bMeter6));
        rfLevelMeterB.add(new RFLevelMeter(bMeter7));
        rfLevelMeterB.add(new RFLevelMeter(bMeter8));
    }

    /**
     * 受信状態のステータスを更新する
     * 
     * @param status 最新ステータス
     */
    public void update(final DetailedStatus status) {
        int rssiA = status.getRssiA(), rssiB = status.getRssiB();
        DiversitySel sel = status.getDiversitySel();

        // When the power switch is not ON, both indicators and all segments are driven off,
        // whatever RSSI or selection the status reports.
        if (status.getCommonStatusPowerSWState() != CommonStatusPowerSWState.ON) {
            sel = DiversitySel.UNDEFINED;
            rssiA = rssiB = 0;
        }

        // An indicator is lit only for A_BRANCH or B_BRANCH; UNDEFINED and any other value turn
        // both indicators off.
        switch (sel) {
        case A_BRANCH:
            rfLevelMeterA.get(0).onMeter();
            rfLevelMeterB.get(0).offMeter();
            break;
        case B_BRANCH:
            rfLevelMeterA.get(0).offMeter();
            rfLevelMeterB.get(0).onMeter();
            break;
        default:
            rfLevelMeterA.get(0).offMeter();
            rfLevelMeterB.get(0).offMeter();
        }

        final int lightSegmentNumberA = getLitSegments(rssiA);
        // i runs from 1 to 8 inclusive, which matches indices 1 to 8 of the nine-entry list. For
        // example, rssiA = 47 gives 4, so segments 1 to 4 are on and 5 to 8 are off.
        for (int i = 1; i <= MAX_METER_SIZE; i++) {
            if (i <= lightSegmentNumberA) {
                rfLevelMeterA.get(i).onMeter();
            } else {
                rfLevelMeterA.get(i).offMeter();
            }
        }

        final int lightSegmentNumberB = getLitSegments(rssiB);
        for (int i = 1; i <= MAX_METER_SIZE; i++) {
            if (i <= lightSegmentNumberB) {
                rfLevelMeterB.get(i).onMeter();
            } else {
                rfLevelMeterB.get(i).offMeter();
            }
        }
    }

    /**
     * RSSI値から点灯するべきLED個数を求める
     * 
     * @param rssi RSSI値
     * @return 点灯するべきLED個数
     */
    public int getLitSegments(final int rssi) {
        // Same buckets as RFLevelMeterView.getLitSegments: 35 gives 3, 80 to 109 gives 8, and
        // values of 110 or more, or -10 or less, reach default and give 0.
        switch (rssi / 10) {
        case 8:
        case 9:
        case 10:
            return MAX_METER_SIZE;
        case 7:
            return 7;
        case 6:
            return 6;
        case 5:
            return 5;
        case 4:
            return 4;
        case 3:
            return 3;
        case 2:
            return 2;
        case 1:
            return 1;
        case 0:
            return 0;
        default:
            return 0;
        }
    }

    /**
     * Holds one meter view. Its only state is the view's background resource, which onMeter and
     * offMeter replace.
     */
    private static class RFLevelMeter {

        private final View rfLevelMeter;

        public RFLevelMeter(final View rfLevelMeter) {
            this.rfLevelMeter = rfLevelMeter;
        }

        public void onMeter() {
            rfLevelMeter.setBackgroundResource(R.drawable.rf_meter_on_background);
        }

        public void offMeter() {
            rfLevelMeter.setBackgroundResource(R.drawable.rf_meter_off_background);
        }
    }
}
