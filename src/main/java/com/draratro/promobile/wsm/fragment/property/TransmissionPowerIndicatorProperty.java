/*
 * Feeds the reported RF power level to the transmission power indicator view and redraws only when
 * that level changes. updateStatic casts the View given to the constructor, so it must be a
 * TransmissionPowerIndicatorView.
 */
package com.draratro.promobile.wsm.fragment.property;

import android.view.View;

import com.draratro.bprl.dwxcomms.DetailedStatus;
import com.draratro.promobile.wsm.DetailedDeviceModel;
import com.draratro.promobile.wsm.view.TransmissionPowerIndicatorView;

/**
 * Transmission power indicator Property class.
 *
 */
public class TransmissionPowerIndicatorProperty extends AbstractProperty {

	/**
	 * Constructor
	 * @param property transmission power indicator
	 */
	public TransmissionPowerIndicatorProperty(View property) {
		super(property);
	}

	@Override
	public void updateStatic(DetailedDeviceModel model) {
		((TransmissionPowerIndicatorView)propertyView).setTransmissionPower(model.getStatus().getRfPowerStatus());
	}

	@Override
	public boolean needsToUpdateStaticData(DetailedStatus curStatus, DetailedStatus oldStatus) {
		return (curStatus.getRfPowerStatus() != oldStatus.getRfPowerStatus());
	}
}
