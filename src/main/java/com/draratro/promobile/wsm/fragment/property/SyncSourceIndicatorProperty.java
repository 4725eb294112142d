/*
 * Passes the status's sync source, its source status and the word-sync flag to the indicator view.
 * It redraws only when one of those three values changes. The cast in updateStatic requires the
 * View given to the constructor to be a SyncSourceIndicatorView.
 */
package com.draratro.promobile.wsm.fragment.property;

import android.view.View;

import com.draratro.bprl.dwxcomms.DetailedStatus;
import com.draratro.promobile.wsm.DetailedDeviceModel;
import com.draratro.promobile.wsm.view.SyncSourceIndicatorView;

/**
 * Sync Source Indicator Property Class
 *
 */
public class SyncSourceIndicatorProperty extends AbstractProperty {

	public SyncSourceIndicatorProperty(View property) {
		super(property);
	}

	@Override
	public void updateStatic(DetailedDeviceModel model) {
		((SyncSourceIndicatorView)propertyView).setSyncSource(model.getStatus().getSyncSource(),
				model.getStatus().getSyncSourceStatus(),
				model.getStatus().isWordSync());
	}

	@Override
	public boolean needsToUpdateStaticData(DetailedStatus curStatus, DetailedStatus oldStatus) {
		return (curStatus.getSyncSource() != oldStatus.getSyncSource()
				|| curStatus.getSyncSourceStatus() != oldStatus.getSyncSourceStatus()
				|| curStatus.isWordSync() != oldStatus.isWordSync());
	}

}
