/*
 * Builds SimpleStatus objects for receivers without data. One constructor passes every field
 * through unchanged. The other takes only a connection index and channel number and fills fixed
 * defaults: inactive, no audio, empty names, all alarms off, AF output unsupported, band code -1
 * and power save status 2.
 */
package com.draratro.promobile.wsm;

import com.draratro.bprl.dwxcomms.SimpleStatus;

public class NullSimpleStatus extends SimpleStatus {
	
	/**
	 * Used for both receiver and transmitter names in the two-argument constructor.
	 */
	private static final String nullString = "";
	
	public NullSimpleStatus(boolean receiverActive,boolean hasAudio, int connectionIndex, int channelNumber, String receiverName, byte receiverVersion, String transmitterName, boolean batteryLow, boolean audioPeak, boolean qlLow, boolean rfLow, boolean rfOver, boolean afOutputSupported, int rfPower
			, int inputLevel, byte bandBlockCode, byte bandCode, int LCF, int phantom, int sgStatus, int linkQuality, int remoteSetting, int powerSaveStatus, int encryptionStatus) {
			super(receiverActive,hasAudio,connectionIndex, channelNumber, receiverName, receiverVersion, transmitterName, batteryLow, audioPeak, qlLow, rfLow, rfOver, afOutputSupported, rfPower
					, inputLevel, bandBlockCode, bandCode, LCF, phantom, sgStatus, linkQuality, remoteSetting, powerSaveStatus, encryptionStatus);
	}
	
	/**
	 * Pass this when a status is needed for a channel that has reported nothing.
	 */
	public NullSimpleStatus(int connectionIndex, int channelNumber) {
		
		super(false, //receiverActive
				false, //hasAudio
				connectionIndex, //connectionIndex
				channelNumber, //channelNumber
				nullString, //receiverName
				(byte)0,  //receiverVersion
				nullString, //transmitterName
				false, //batteryLow
				false,//audioPeak
				false,//qlLow
				false,//rfLow
				false,//rfOver
				false,//afOutput
				0,//rfPower
				0,//inputLevel
				(byte)0,//bandBlockCode
				((byte)-1),//BandCode
				0,//LCF
				0,//Phantom
				0,//sgStatus
				0,//linkQuality
				0,//remoteSetting
				2,//powerSaveStatus
				0//encryptionStatus
				);
	}

}
