package com.draratro.promobile.wsm;

import com.draratro.bprl.dwxcomms.DetailedStatus;
import com.draratro.bprl.dwxcomms.data.ReceiverChannel;

/**
 * Placeholder with all flags false, zero counters, customer code -1 and "NO_DATA" names. It is
 * used until a real detailed status is polled.
 */
public class NullDetailedStatus extends DetailedStatus {
	public NullDetailedStatus(int connectionID, ReceiverChannel receiverChannel) {
		// A null channel falls back to the UNKNOWN_CHANNEL ordinal, so construction does not fail
		// without a channel.
		super(false, // isActive
				false, // receiverBatteryLowAlarm,
				false, // audioPeak,
				false, // rfAlarm,
				connectionID, // connectionIndex
				receiverChannel != null ? receiverChannel.ordinal() :ReceiverChannel.UNKNOWN_CHANNEL.ordinal(), // chNum
				0, // transmitterBatteryBarStatus
				0, // remainingBatteryDuration
				0, // batteryRemaining
				0, // encryptionStatus
				0, // encryptionMode
				(byte) 0, // SimukeCode
				-1, // customerCode
				0, // connectionStatus
				"NO_DATA", // receiverName
				(byte) 0, // receiverVersion
				"NO_DATA", // transmitterName
				false, // rfSquelch
				false, // sysClkLock
				false, // audioClkLock
				false, // audioMute
				false, // qlSquelch
				false, // transmitterBatteryLowAlarm
				false, // screenProtect
				0, // linkQuality
				0, // powerSaveStatus
				0, // remoteSetting
				0, // afOutput
				0, // analogOutputLevel
				(byte) 0,
				0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
				2, // antAttA
				2, // antAttB
				2, // antDCOut
				0,// syncSource
				0,// pwrSW
				2,// delayAdjust
				0,// dwtPairingStatus
				false, // dirtyEntireDetailedStatus
				false, // dirtyReceiverName
				false, // dirtyReceiverMute
				false, // dirtyPeakClear
				false// dirtyTransmitterName
				);
	}
}
