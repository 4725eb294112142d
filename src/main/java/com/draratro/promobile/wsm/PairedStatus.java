package com.draratro.promobile.wsm;

/**
 * DetailedDeviceModel.isPaired is true only for PAIRED_ESTABLISH.
 */
public enum PairedStatus {
	   UNDEFINE, 			//No Connection or error
	   PAIRED_OFF,   		//Need pairing
	   PAIRED_LOST,   		//no signal
	   PAIRING_NOW,    		//in pairing process
	   PAIRED_ESTABLISH 	//pairing completed and connected
}
