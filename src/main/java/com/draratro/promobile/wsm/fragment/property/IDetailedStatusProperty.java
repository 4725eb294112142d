package com.draratro.promobile.wsm.fragment.property;

import com.draratro.bprl.dwxcomms.DetailedStatus;
import com.draratro.promobile.wsm.DetailedDeviceModel;

/**
 * Interface that is used to make a detailed status update
 */
public interface IDetailedStatusProperty
{
	/** Update of the volatile data
	 */
	public void updateVolatile(DetailedStatus status);
	
	/** Update of the static data 
	 */
	public void updateStatic(DetailedDeviceModel model);
	
	/**Initialises the property
	 */
	public void initialise(DetailedDeviceModel model);
	
	/** Will be called to determine if a update of the static data is necessary to syncronize the GUI 
	 */
	public boolean needsToUpdateStaticData(DetailedStatus newStatus, DetailedStatus oldStatus);

}
