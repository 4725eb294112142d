/*
 * Tracks whether the codec mode mismatch flag changes. Its view starts hidden, and its static
 * update leaves the view as it is.
 */
package com.draratro.promobile.wsm.fragment.property;

import android.view.View;

import com.draratro.bprl.dwxcomms.DetailedStatus;
import com.draratro.promobile.wsm.DetailedDeviceModel;

public class CodecModeUnmatchProperty extends AbstractProperty {

	public CodecModeUnmatchProperty(View view)
	{
		super(view);
		// Hidden from construction.
		view.setVisibility(View.INVISIBLE);
	}

	@Override
	public void updateStatic(DetailedDeviceModel model)
	{
	}

	@Override
	public boolean needsToUpdateStaticData(DetailedStatus newStatus, DetailedStatus oldStatus)
	{
		// A flip of the mismatch flag asks for a static refresh.
		return oldStatus.isCodecUnmatch() != newStatus.isCodecUnmatch();
	}

}
