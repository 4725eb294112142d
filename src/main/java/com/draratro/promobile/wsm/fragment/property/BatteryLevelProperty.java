/*
 * Drives a battery indicator view from each volatile status update. The indicator shows a level
 * only when the device is active, synced and powered on, and otherwise shows its non-active state.
 */
package com.draratro.promobile.wsm.fragment.property;

import android.view.View;

import com.draratro.bprl.dwxcomms.DetailedStatus;
import com.draratro.bprl.dwxcomms.data.CommonStatusPowerSWState;
import com.draratro.bprl.dwxcomms.data.MetaSync;
import com.draratro.bprl.dwxcomms.data.PowerSaveStatus;
import com.draratro.promobile.wsm.view.BatteryIndicatorView;

public class BatteryLevelProperty extends AbstractProperty
{

	public BatteryLevelProperty(View view)
	{
		super(view);
	}

	/**
	 * The active flag leaves out the sync check, so an active, powered device that is not synced
	 * is drawn active while its level is replaced by the non-active display.
	 */
	@Override
	public void updateVolatile(DetailedStatus status)
	{
		((BatteryIndicatorView) propertyView).setActive(status.getPowerSaveStatus() == PowerSaveStatus.ACTIVE && status.getCommonStatusPowerSWState() == CommonStatusPowerSWState.ON);;
		// The battery level is only shown when the device is active, synced and powered on
		if(status.getPowerSaveStatus() == PowerSaveStatus.ACTIVE && status.getMetaSync() ==  MetaSync.SYNC && status.getCommonStatusPowerSWState() == CommonStatusPowerSWState.ON)
		{
			((BatteryIndicatorView) propertyView).setBatteryLow(status.isBatteryLow());
			((BatteryIndicatorView) propertyView).setBatteryLevel(status.getBatteryPercent());
		}
		else
		{
			((BatteryIndicatorView) propertyView).setBatteryNonActive();
		}
	}	
}
