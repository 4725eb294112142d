/*
 * Updates the RF indicator view from each volatile status. Receiver activity, key mismatch and
 * power state are always passed on. The RF-low error and RF-over warning are passed only when the
 * keys match and power is ON; otherwise both are set to false. The view is invalidated at the end
 * of every update.
 */
package com.draratro.promobile.wsm.fragment.property;

import android.view.View;

import com.draratro.bprl.dwxcomms.DetailedStatus;
import com.draratro.bprl.dwxcomms.data.CommonStatusPowerSWState;
import com.draratro.promobile.wsm.view.RFErrorIndicatorView;

/**
 * RF安定度インジケータのプロパティ定義.
 */
public class RFIndicatorProperty extends AbstractProperty {
    public RFIndicatorProperty(View view) {
        super(view);
    }

    @Override
    public void updateVolatile(DetailedStatus status) {
    	final RFErrorIndicatorView view = (RFErrorIndicatorView) propertyView;

        view.setReceiverActive(status.isReceiverActive());
        view.setEncryptionUnmatch(status.isEncryptionUnmatch());
        view.setPowerSWOn(status.getCommonStatusPowerSWState().equals(CommonStatusPowerSWState.ON));

        // With power ON, matching keys and isRfLow true, the error is set. The same status with
        // power off shows neither the error nor the warning.
        if (!status.isEncryptionUnmatch() && status.getCommonStatusPowerSWState().equals(CommonStatusPowerSWState.ON)) {
        	view.setError(status.isRfLow());
        	view.setWarning(status.isRfOver());
        } else {
        	view.setError(false);
        	view.setWarning(false);
        }

        // Runs on both branches, so the view redraws even when the flags were just cleared.
        view.excuteInvalidate();
    }
    
}
