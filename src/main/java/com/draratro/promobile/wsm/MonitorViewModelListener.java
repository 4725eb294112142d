package com.draratro.promobile.wsm;

/**
 * Receives monitor model updates on the polling thread.
 */
public interface MonitorViewModelListener {

	public void modelChanged(MonitorViewModel model);
}
