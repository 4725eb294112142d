/*
 * Receives model updates. Both methods are called from the polling thread.
 */
package com.draratro.promobile.wsm;

public interface DetailedDeviceModelListener {
	
	public void modelChanged(DetailedDeviceModel model);
	public void staticDataChanged(DetailedDeviceModel model);
	
}
