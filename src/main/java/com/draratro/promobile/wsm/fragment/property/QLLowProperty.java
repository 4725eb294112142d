/*
 * Copies the QL-low indicator's inputs from each volatile status into the view: receiver activity,
 * sync, key mismatch, power switch and the QL-low error flag. It then requests one redraw after
 * all of them are set.
 */
package com.draratro.promobile.wsm.fragment.property;

import android.view.View;

import com.draratro.bprl.dwxcomms.DetailedStatus;
import com.draratro.bprl.dwxcomms.data.CommonStatusPowerSWState;
import com.draratro.bprl.dwxcomms.data.MetaSync;
import com.draratro.promobile.wsm.view.QLErrorIndicatorView;

/**
 * QLLowインジケータのプロパティ定義.
 */
public class QLLowProperty extends AbstractProperty {
    public QLLowProperty(View view) {
        super(view);
    }

    @Override
    public void updateVolatile(DetailedStatus status) {
    	// The bound view must be a QLErrorIndicatorView, or this cast throws ClassCastException.
    	final QLErrorIndicatorView view = (QLErrorIndicatorView) propertyView;
        
    	view.setReceiverActive(status.isReceiverActive());
    	view.setMetaSync(status.getMetaSync().equals(MetaSync.SYNC));
        view.setEncryptionUnmatch(status.isEncryptionUnmatch());
        view.setPowerSWOn(status.getCommonStatusPowerSWState().equals(CommonStatusPowerSWState.ON));
		view.setError(status.isQlLow());
		// Called after every setter, so a single redraw covers the whole update.
		view.excuteInvalidate();

    }
}
