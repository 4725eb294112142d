package com.draratro.promobile.wsm.fragment.property;

import android.view.View;

import com.draratro.bprl.dwxcomms.DetailedStatus;
import com.draratro.promobile.wsm.view.RFLevelMeterViewSet;

/**
 * RF level meters of the A and B branches, refreshed on every volatile update.
 */
public class RFLevelProperty extends AbstractProperty {

    private final RFLevelMeterViewSet meterViewSet;

    /**
     * The arguments are those of RFLevelMeterViewSet: per branch the selection indicator, then
     * segments 1 to 8.
     */
    public RFLevelProperty(View aMeter0, View aMeter1, View aMeter2, View aMeter3, View aMeter4,
            View aMeter5, View aMeter6, View aMeter7, View aMeter8,
            View bMeter0, View bMeter1, View bMeter2, View bMeter3, View bMeter4,
            View bMeter5, View bMeter6, View bMeter7, View bMeter8) {
        super(aMeter0);
        meterViewSet = new RFLevelMeterViewSet(aMeter0, aMeter1, aMeter2, aMeter3, aMeter4, aMeter5,
                aMeter6, aMeter7, aMeter8, bMeter0, bMeter1, bMeter2, bMeter3, bMeter4, bMeter5,
                bMeter6, bMeter7, bMeter8);
    }

    @Override
    public void updateVolatile(DetailedStatus status) {
        meterViewSet.update(status);
    }
}
