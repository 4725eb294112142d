/*
 * Throttles the QL level meter. On one volatile update in ten it pushes a new sample to the view;
 * on the updates in between it only asks the view to refresh. The counter belongs to each instance
 * and starts at 0, so the first update pushes a sample.
 */
package com.draratro.promobile.wsm.fragment.property;

import android.view.View;

import com.draratro.bprl.dwxcomms.DetailedStatus;
import com.draratro.bprl.dwxcomms.data.CommonStatusPowerSWState;
import com.draratro.promobile.wsm.view.QLLevelMeterView;

/**
 * QLLevelメータのプロパティ定義.
 */
public class QLLevelProperty extends AbstractProperty {

    /**
     * Checked modulo INTERVAL before being incremented. It is 0 on the first call and then runs 1
     * to 10, so samples are taken on calls 1, 11, 21 and so on.
     */
    private int count = 0;
    private static final int INTERVAL = 10;
    
    public QLLevelProperty(View view) {
        super(view);
    }

    @Override
    public void updateVolatile(DetailedStatus status) {
        final QLLevelMeterView view = (QLLevelMeterView) propertyView;
        int value = 0;

        if ( count % INTERVAL == 0) {
            // A key mismatch, or a power switch that is not ON, records 0 instead of the device's
            // QL level.
            if ((status.isEncryptionUnmatch() == false)
                    && (status.getCommonStatusPowerSWState() == CommonStatusPowerSWState.ON)) {
                value = status.getQlLevel();
            } else {
                value = 0;
            }
        
            view.addQLLevelValue(value);
            
            // Reset before the increment below, so the next nine updates only refresh and the
            // tenth after this one samples again.
            count = 0;
        } else {
            view.updateQLLevelMeter();
        }

        count++;
        
    }
}
