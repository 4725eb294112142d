/*
 * Tracks whether the encryption mismatch flag changes. The static update leaves the view as it is,
 * so a refresh has no visible effect here.
 */
package com.draratro.promobile.wsm.fragment.property;

import android.view.View;

import com.draratro.bprl.dwxcomms.DetailedStatus;
import com.draratro.promobile.wsm.DetailedDeviceModel;

public class EncryptionKeyProperty extends AbstractProperty
{

	public EncryptionKeyProperty(View view)
	{
		super(view);
	}

	@Override
	public void updateStatic(DetailedDeviceModel model)
	{
	}

	@Override
	public boolean needsToUpdateStaticData(DetailedStatus newStatus, DetailedStatus oldStatus)
	{
		// A flip of the mismatch flag asks for a static refresh.
		return oldStatus.isEncryptionUnmatch() != newStatus.isEncryptionUnmatch();
	}
	
}
