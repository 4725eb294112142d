/*
 * Flags the muting indicator for a static update only when the AF output value changes.
 * updateStatic is overridden to do nothing, so any drawing comes from the inherited behaviour.
 */
package com.draratro.promobile.wsm.fragment.property;

import android.view.View;

import com.draratro.bprl.dwxcomms.DetailedStatus;
import com.draratro.promobile.wsm.DetailedDeviceModel;

/**
 * ミュートインジケータのプロパティ定義.
 */
public class MutingIndicatorProperty extends AbstractProperty {
    public MutingIndicatorProperty(View view) {
        super(view);
    }

    @Override
    public boolean needsToUpdateStaticData(DetailedStatus newStatus,
            DetailedStatus oldStatus) {

        return (oldStatus.getAFOutput() != newStatus.getAFOutput());
    }

    /**
     * No-op override, so a static update request leaves this view untouched.
     */
    @Override
    public void updateStatic(DetailedDeviceModel model) {
        // nop
    }
}
