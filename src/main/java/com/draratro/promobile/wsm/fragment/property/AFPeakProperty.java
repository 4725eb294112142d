/*
 * Drives an error indicator view from each volatile status update. It sets the active, encryption
 * and power flags, shows the audio-peak error, and then asks the view to redraw.
 */
package com.draratro.promobile.wsm.fragment.property;

import android.view.View;

import com.draratro.bprl.dwxcomms.DetailedStatus;
import com.draratro.bprl.dwxcomms.data.CommonStatusPowerSWState;
import com.draratro.promobile.wsm.view.ErrorIndicatorView;

public class AFPeakProperty extends AbstractProperty {
    public AFPeakProperty(View propertyView) {
        super(propertyView);
    }

    @Override
    public void updateVolatile(DetailedStatus status) {
        ((ErrorIndicatorView) propertyView).setActive(status.isActive() && status.isTransmitterActive() );
        ((ErrorIndicatorView) propertyView).setEncryptionUnmatch(status.isEncryptionUnmatch());
        ((ErrorIndicatorView) propertyView).setPowerSWOn(status.getCommonStatusPowerSWState() == CommonStatusPowerSWState.ON);
        // A mismatched encryption state hides the audio-peak error, so only a matched state can
        // show a peak.
        if(status.isEncryptionUnmatch() == false){
            ((ErrorIndicatorView) propertyView).setError(status.isAudioPeak());
        }else{
            ((ErrorIndicatorView) propertyView).setError(false);
        }
        ((ErrorIndicatorView) propertyView).excuteInvalidate();
    }
}
