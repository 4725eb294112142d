/*
 * Feeds the link-quality meter view on every volatile status update, passing the link quality,
 * remote setting and power-switch state in one call.
 */
package com.draratro.promobile.wsm.fragment.property;

import android.view.View;

import com.draratro.bprl.dwxcomms.DetailedStatus;
import com.draratro.promobile.wsm.view.LinkQualityMeterView;

/**
 * リンククオリティメータのプロパティ定義.
 */
public class LinkQualityProperty extends AbstractProperty {

    public LinkQualityProperty(View view) {
        super(view);
    }

    @Override
    public void updateVolatile(DetailedStatus status) {
        // The bound view must be a LinkQualityMeterView, or this cast throws ClassCastException.
        final LinkQualityMeterView view = (LinkQualityMeterView) propertyView;

        view.setLinkQuality(status.getLinkQuality(), status.getRemoteSetting(),
                status.getCommonStatusPowerSWState());
    }
}
