/*
 * Implements IDWXNative by loading the dwxcomms native library and passing calls to private native
 * methods. Most public methods first turn enum arguments into the integer codes the native side
 * expects, using the encode helpers. Some also reshape the result: they trim version strings, copy
 * arrays into lists, scale low-cut filter entries by 5, or fold delay-adjust return codes into
 * CommandResult constants. Simple status uses a scratch list owned by this object. The native
 * layer fills that list, and its entries are then merged into the caller's list. The TxAtt range
 * and step are fixed constants, not native queries.
 */
package com.draratro.bprl.dwxcomms;

import com.draratro.bprl.dwxcomms.data.AFOutput;
import com.draratro.bprl.dwxcomms.data.AnalogOutputLevel;
import com.draratro.bprl.dwxcomms.data.AntennaAttenuator;
import com.draratro.bprl.dwxcomms.data.AntennaDCOutput;
import com.draratro.bprl.dwxcomms.data.CommandResult;
import com.draratro.bprl.dwxcomms.data.DelayAdjust;
import com.draratro.bprl.dwxcomms.data.EncryptionMode;
import com.draratro.bprl.dwxcomms.data.InputLevelStatus;
import com.draratro.bprl.dwxcomms.data.LowCutFilterFrequency;
import com.draratro.bprl.dwxcomms.data.PhantomStatus;
import com.draratro.bprl.dwxcomms.data.PowerSaveStatus;
import com.draratro.bprl.dwxcomms.data.RFPowerStatus;
import com.draratro.bprl.dwxcomms.data.ReceiverChannel;
import com.draratro.bprl.dwxcomms.data.RemoteSetting;
import com.draratro.bprl.dwxcomms.data.SyncSource;
import com.draratro.bprl.dwxcomms.data.SystemEnvironmentInfo;
import com.draratro.bprl.dwxcomms.data.TxAttInfo;

import java.security.InvalidParameterException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

public class DWXNative implements IDWXNative {

	
	
	/**
	 * Scratch list passed to callGetSimpleStatusList on every getSimpleStatusList call and then
	 * read back; it lives as long as this object, so every call on one instance shares it.
	 */
	List<SimpleStatus> workSimpleStatusList;

	/*
	 * This Java object acts as a bridge between the native implementation
	 * and the Java code that uses the receiver.  Methods starting with
	 * "call" in this class are the native methods.  Java enums are
	 * translated to their native codes by the encode methods.
	 */

	public DWXNative() {	
		// loadLibrary searches java.library.path and throws UnsatisfiedLinkError if the library is
		// absent; none of the native methods below can run until this has succeeded.
		System.loadLibrary("dwxcomms");
		workSimpleStatusList = new ArrayList<SimpleStatus>();
		workSimpleStatusList.clear();

	}
	
	
	@Override
	public boolean initializeConnection(String host, Integer port, String broadcastAddress,
			boolean isBonjour) {
		// The Integer port is auto-unboxed to the native int parameter, so a null port throws
		// NullPointerException before the native call.
		return callInitializeConnection(host, port, broadcastAddress, isBonjour);
	}

	@Override
	public boolean reinitializeConnection() {
		
		return callReinitializeConnection();
	}

	@Override
	public void enableTCPSocket(boolean block) {
		callEnableTCPSocket(block);		
	}
	
	@Override	
	public byte getDestinationCode(int connectionIndex) {
		return callGetDestinationCode(connectionIndex);
	}

	@Override
	public int getCurrentDestinationCode(int connectionIndex) {
		return callGetCurrentDestinationCode(connectionIndex);
	}

	@Override
	public String getSystemVersion(int connectionIndex) {
		// trim strips leading and trailing characters at or below U+0020; a null returned by the
		// native call would throw NullPointerException here.
		return callGetSystemVersion(connectionIndex).trim();
	}

	/**
	 * Merges fresh native status into the caller's list and returns that same list object. A
	 * native entry with the same connection index and equal channel number as an existing entry
	 * updates that entry in place. Any other native entry is appended as a new copy. For example,
	 * with native entries (0, A) and (1, A) and a caller list holding only (0, A), the first
	 * updates the existing element and the second is added, leaving two elements.
	 */
	@Override
	public List<SimpleStatus> getSimpleStatusList(List<SimpleStatus> simpleStatusList) {
		int j;
		
		boolean found;
		try {
			// The native return value is ignored; only the contents it leaves in
			// workSimpleStatusList are used.
			callGetSimpleStatusList(workSimpleStatusList);
			for (int i = 0; i < workSimpleStatusList.size(); i++) {
				SimpleStatus cm = workSimpleStatusList.get(i);
				found = false;
				for (j = 0; j < simpleStatusList.size(); j++) {
					SimpleStatus c = simpleStatusList.get(j);
					// Channel numbers are compared with equals, so a null channel number on a
					// native entry throws, and that exception is caught below.
					if (cm.getConnectionIndex() == c.getConnectionIndex()
							&& cm.getChannelNumber().equals(
									c.getChannelNumber())) {
						// Updating in place keeps the identity of objects the caller already
						// holds.
						simpleStatusList.get(j).update(cm);
						found = true;
						break;
					}
				}

				if (!found) {
					// A copy is stored so the caller's list shares no objects with the scratch
					// list.
					simpleStatusList.add(new SimpleStatus(cm));
				}

			}
			return simpleStatusList;
		}
		catch (Exception e) {
			return null;
		}
	}
	
	@Override
	public DetailedStatus getDetailedStatus(int connectionIndex, ReceiverChannel receiverChannel) {
		DetailedStatus detailedStatus;
		// Compared with ==, so a null channel falls through to the exception with the message
		// ending in "null" rather than a NullPointerException.
		if (receiverChannel == ReceiverChannel.CHANNEL1) {
			detailedStatus = callGetDetailedStatus(connectionIndex, 1);
		} else if (receiverChannel == ReceiverChannel.CHANNEL2) {
			detailedStatus = callGetDetailedStatus(connectionIndex, 2);
		} else {
			throw new InvalidParameterException(
					"Illegal Receiver Channel Specified: "
							+ receiverChannel);
		}
		return detailedStatus;
	}

	@Override
	public boolean startClearChannelScan(int connectionIndex, ReceiverChannel receiverChannel, byte startChannel, byte endChannel) {
		// encodeReceiverChannel switches on the enum, so a null receiverChannel throws
		// NullPointerException before the native call.
		return callStartClearChannelScan(connectionIndex, encodeReceiverChannel(receiverChannel), startChannel, endChannel);
	}

	@Override
	public boolean startSpectrumScan(int connectionIndex, ReceiverChannel receiverChannel,
			byte startChannel, byte endChannel, int scanStart, int scanEnd) {
		return callStartSpectrumScan(connectionIndex, encodeReceiverChannel(receiverChannel), startChannel, endChannel, scanStart, scanEnd);
	}

	@Override
	public ChannelScanResults getChannelScanResults(int connectionIndex, ReceiverChannel receiverChannel) {
		// The ChannelScanResults object is built and returned by the native side.
		return callGetChannelScanResults(connectionIndex, encodeReceiverChannel(receiverChannel));
	}

	@Override
	public boolean setGroupAndChannel(int connectionIndex, ReceiverChannel receiverChannel,
			byte currentSelectedGroup, byte currentSelectedChannel,
			int currentSelectedChannelFix) {
		
		return callSetGroupAndChannel(connectionIndex, encodeReceiverChannel(receiverChannel), currentSelectedGroup, currentSelectedChannel, currentSelectedChannelFix);

	}

	@Override
	public boolean setBandSelect(int connectionIndex, byte currentSelectedBand) {
		// The band is passed as a raw byte with no encoding.
		return callSetBandSelect(connectionIndex, currentSelectedBand);
	}

	@Override
	public boolean setRemoteSetting(int connectionIndex, ReceiverChannel receiverChannel,
			RemoteSetting remoteSetting) {
		// Both the channel and the setting go through their encode helpers; for example CHANNEL2
		// with PAIRING reaches the native side as codes 2 and 2.
		return callSetRemoteSetting(connectionIndex, encodeReceiverChannel(receiverChannel), encodeRemoteSetting(remoteSetting));
	}

	@Override
	public List<String> getPairingList(int connectionIndex, ReceiverChannel receiverChannel) {
		// The native side returns a String array; a null array would make Arrays.asList below
		// throw NullPointerException.
		String[] pairingArray = callGetPairingList(connectionIndex, encodeReceiverChannel(receiverChannel));
		// Copies into a new ArrayList, so the caller can add or remove entries.
		return new ArrayList<String>(Arrays.asList(pairingArray));
	}

	@Override
	public boolean setPairingSelect(int connectionIndex, ReceiverChannel receiverChannel,
			int selectedIndex, String selectedName) {
		return callSetPairingSelect(connectionIndex, encodeReceiverChannel(receiverChannel), selectedIndex, selectedName);
	}

	@Override
	public boolean setPairingComplete(int connectionIndex, ReceiverChannel receiverChannel) {
		return callSetPairingComplete(connectionIndex, encodeReceiverChannel(receiverChannel));
	}

	@Override
	public boolean sendGroupToTransmitter(int connectionIndex, ReceiverChannel receiverChannel) {
		return callSendGroupToTransmitter(connectionIndex, encodeReceiverChannel(receiverChannel));
	}

	@Override
	public boolean setAntennaAttenuation(int connectionIndex, AntennaAttenuator antAttReceiver,
			AntennaAttenuator antAttSplit) {
		// The receiver and split attenuators are encoded separately with the same table; for
		// example 0 dB and 10 dB become codes 0 and 2.
		return callSetAntennaAttenuation(connectionIndex, encodeAntennaAttenuator(antAttReceiver), encodeAntennaAttenuator(antAttSplit));
	}

	@Override
	public boolean setAntennaDCOutput(int connectionIndex, AntennaDCOutput dcOutput) {
		return callSetAntennaDCOutput(connectionIndex, encodeAntennaDCOutput(dcOutput));
	}
	
	@Override
	public boolean setSyncSource(int connectionIndex, SyncSource syncSource) {
		return callSetSyncSource(connectionIndex, encodeSyncSource(syncSource));
	}

	/**
	 * Unlike the boolean setters, this returns an int status code normalized by
	 * changeToCommandResult.
	 */
	@Override
	public int setDelayAdjust(int connectionIndex, DelayAdjust delayAdjust) {
		return changeToCommandResult(callSetDelayAdjust(connectionIndex, encodeDelayAdjust(delayAdjust)));
	}



	@Override
	public boolean setAFOutput(int connectionIndex, ReceiverChannel receiverChannel,
			AFOutput afOutput) {
		return callSetAFOutput(connectionIndex, encodeReceiverChannel(receiverChannel), encodeAFOutput(afOutput));
	}


	@Override
	public boolean setAnalogOutputLevel(int connectionIndex, ReceiverChannel receiverChannel,
			AnalogOutputLevel analogLevel) {
		return callSetAnalogOutputLevel(connectionIndex, encodeReceiverChannel(receiverChannel), encodeAnalogOutputLevel(analogLevel));
	}

	@Override
	public boolean setPowerSaveStatus(int connectionIndex, ReceiverChannel receiverChannel,
			PowerSaveStatus powerSaveStatus) {
		return callSetPowerSaveStatus(connectionIndex, encodeReceiverChannel(receiverChannel), encodePowerSaveStatus(powerSaveStatus));
	}

	@Override
	public boolean setReceiverName(int connectionIndex, String receiverName) {
		return callSetReceiverName(connectionIndex, receiverName);
	}

	@Override
	public boolean setEncryptionMode(int connectionIndex, ReceiverChannel receiverChannel,
			EncryptionMode encryptionMode) {
		return callSetEncryptionMode(connectionIndex, encodeReceiverChannel(receiverChannel), encodeEncryptionMode(encryptionMode));
	}


	@Override
	public String getEncryptionPassword(int connectionIndex, ReceiverChannel receiverChannel) {
		return callGetEncryptionPassword(connectionIndex, encodeReceiverChannel(receiverChannel));
	}

	@Override
	public boolean setEncryptionPassword(int connectionIndex, ReceiverChannel receiverChannel,
			String receiverPassword) {
		return callSetEncryptionPassword(connectionIndex, encodeReceiverChannel(receiverChannel), receiverPassword);
	}

	@Override
	public boolean setLowCutFilterFrequency(int connectionIndex, ReceiverChannel receiverChannel, int tableIndex) {
		// tableIndex is passed through unchanged as the native low-cut filter setting; no enum
		// encoding is applied here.
		return callSetLowCutFilterFrequency(connectionIndex, encodeReceiverChannel(receiverChannel), tableIndex);
	}

	@Override
	public boolean setRFPowerStatus(int connectionIndex, ReceiverChannel receiverChannel,
			RFPowerStatus rfPowerStatus) {
		return callSetRFPowerStatus(connectionIndex, encodeReceiverChannel(receiverChannel), encodeRFPowerStatus(rfPowerStatus));
	}

	@Override
	public boolean setPhantomStatus(int connectionIndex, ReceiverChannel receiverChannel,
			PhantomStatus phantomStatus) {
		return callSetPhantomStatus(connectionIndex, encodeReceiverChannel(receiverChannel), encodePhantomStatus(phantomStatus));
	}

	@Override
	public boolean setTxAtt(int connectionIndex, ReceiverChannel receiverChannel, int currentTxAtt) {
		// currentTxAtt is passed unchanged, with no check against getTxAttMin, getTxAttMax or
		// getTxAttStep.
		return callSetTxAtt(connectionIndex, encodeReceiverChannel(receiverChannel), currentTxAtt);
	}

	@Override
	public boolean setTransmitterName(int connectionIndex, ReceiverChannel receiverChannel,
			String transmitterName) {
		return callSetTransmitterName(connectionIndex, encodeReceiverChannel(receiverChannel), transmitterName);
	}

	@Override
	public boolean setTxMicLineSelect(int connectionIndex, ReceiverChannel receiverChannel,
			InputLevelStatus inputStatus) {
		// The native name lacks the Set prefix used by the other setters; the JNI binding depends
		// on that exact name.
		return callTxMicLineSelect(connectionIndex, encodeReceiverChannel(receiverChannel), encodeInputLevelStatus(inputStatus));
	}

	@Override
	public boolean setBatteryTimeReset(int connectionIndex, ReceiverChannel receiverChannel) {
		return callSetBatteryTimeReset(connectionIndex, encodeReceiverChannel(receiverChannel));
	}

	@Override
	public boolean setInternalSG(int connectionIndex, ReceiverChannel receiverChannel, boolean sgEnable) {
		return callSetInternalSG(connectionIndex, encodeReceiverChannel(receiverChannel), sgEnable);
	}

	@Override
	public boolean setPowerSWLock(int connectionIndex, ReceiverChannel receiverChannel, boolean powerSWLock) {
		return callSetPowerSWLock(connectionIndex, encodeReceiverChannel(receiverChannel), powerSWLock);
	}

	@Override
	public boolean takeSnapshot() {
		return callTakeSnapshot();
	}

	@Override
	public boolean writeSnapshot(String filename) {
		return callWriteSnapshot(filename);
	}

	@Override
	public boolean readSnapshot(String filename, boolean startStop) {
		// The startStop flag is passed through to the native reader unchanged.
		return callReadSnapshot(filename, startStop);
	}

	@Override
	public SnapshotStats getSnapshotStats() {
		return callGetSnapshotStats();
	}

	@Override
	public SnapshotStats getReadStats() {
		return callGetReadStats();
	}


	/**
	 * With min 0, max 48 and step 3, the attenuation settings are 0, 3, ..., 48, which is (48 - 0)
	 * / 3 + 1 = 17 values.
	 */
	@Override
	public int getTxAttMax() {
		return 48;
	}


	@Override
	public int getTxAttMin() {
		return 0;
	}
	
	/**
	 * CHANNEL1 maps to 1 and CHANNEL2 to 2; any other constant maps to 0, and a null argument
	 * throws NullPointerException from the switch.
	 */
	private int encodeReceiverChannel(ReceiverChannel rc) {
		switch (rc) {
			case CHANNEL1:
				return 1;
			case CHANNEL2:
				return 2;
			default:
				return 0;
		}
	}
	
	/**
	 * Maps OFF, ON and PAIRING to 0, 1 and 2; any other constant gives 3.
	 */
	private int encodeRemoteSetting(RemoteSetting rs) {
		switch (rs) {
			case OFF:
				return 0;
			case ON:
				return 1;
			case PAIRING:
				return 2;
			default:
				return 3;
		}
	}
	
	/**
	 * Maps 0, 5 and 10 dB to codes 0, 1 and 2; any other constant gives 3.
	 */
	private int encodeAntennaAttenuator(AntennaAttenuator aa) {
		switch (aa) {
			case ANTENNA_ATT_0_DB:
				return 0;
			case ANTENNA_ATT_5_DB:
				return 1;
			case ANTENNA_ATT_10_DB:
				return 2;
			default:
				return 3;
		}
	}
	
	/**
	 * Maps off, 9 V and 12 V to codes 0, 1 and 2; any other constant gives 3.
	 */
	private int encodeAntennaDCOutput(AntennaDCOutput ao) {
		switch (ao) {
			case ANTENNA_DCOUT_OFF:
				return 0;
			case ANTENNA_DCOUT_9V:
				return 1;
			case ANTENNA_DCOUT_12V:
				return 2;
			default:
				return 3;
		}
	}
	
	/**
	 * Maps auto, internal and external to 0, 1 and 2; any other constant gives 3.
	 */
	private int encodeSyncSource(SyncSource ss) {
		switch (ss) {
			case SYNC_SOURCE_AUTO:
				return 0;
			case SYNC_SOURCE_INTERNAL:
				return 1;
			case SYNC_SOURCE_EXTERNAL:
				return 2;
			default:
				return 3;
		}
	}
	
	/**
	 * DELAY_ADJUST_UNDEFINED has its own code 2, separate from the fallback 3.
	 */
	private int encodeDelayAdjust(DelayAdjust da) {
		switch (da) {
			case DELAY_ADJUST_OFF:
				return 0;
			case DELAY_ADJUST_ON:
				return 1;
			case DELAY_ADJUST_UNDEFINED:
				return 2;
			default:
				return 3;
		}
	}
	
	/**
	 * The listed values start at 1, and 0 is the fallback for any other constant, the reverse of
	 * the helpers above.
	 */
	private int encodeAFOutput(AFOutput af) {
		switch (af) {
			case NO_FUNCTION:
				return 1;
			case MUTING:
				return 2;
			case UNMUTING:
				return 3;
			default:
				return 0;
				
		}
	}

	/**
	 * MIC and LINE give 0 and 1; any other constant gives 2.
	 */
	private int encodeAnalogOutputLevel(AnalogOutputLevel ao) {
		switch (ao) {
			case MIC:
				return 0;
			case LINE:
				return 1;
			default:
				return 2;			
		}
	}

	
	/**
	 * The codes are not contiguous: ACTIVE is 1 and SLEEP is 3, with 4 as the fallback.
	 */
	private int encodePowerSaveStatus(PowerSaveStatus ps) {
		switch (ps) {
			case NO_DATA:
				return 0;
			case ACTIVE:
				return 1;
			case SLEEP:
				return 3;
			default:
				return 4;
		}
	}
	
	/**
	 * OFF is 1, not 0; 0 is the fallback for any other constant.
	 */
	private int encodeEncryptionMode(EncryptionMode em) {
		switch (em) {
			case OFF:
				return 1;
			case PASSWORD:
				return 2;
			case SECURE_KEY:
				return 3;
			default:
				return 0;
		}		
	}
	
	/**
	 * OFF is 1 and ON is 2; 0 is the fallback.
	 */
	private int encodePhantomStatus(PhantomStatus ps) {
		switch (ps) {
			case OFF:
				return 1;
			case ON:
				return 2;
			default:
				return 0;
		}
	}
	
	@SuppressWarnings("unused")
	private int encodeLowCutFilterFrequecny(LowCutFilterFrequency lcff) {
		switch (lcff) {
			case OFF:
				return 0;
			case LCF_20_HZ:
				return 20;
			case LCF_30_HZ:
				return 30;
			case LCF_40_HZ:
				return 40;
			case LCF_50_HZ:
				return 50;
			case LCF_60_HZ:
				return 60;
			case LCF_70_HZ:
				return 70;
			case LCF_80_HZ:
				return 80;
			case LCF_90_HZ:
				return 90;
			case LCF_100_HZ:
				return 100;
			case LCF_120_HZ:
				return 120;
			case LCF_140_HZ:
				return 140;
			case LCF_160_HZ:
				return 160;
			case LCF_180_HZ:
				return 180;
			case LCF_200_HZ:
				return 200;
			case LCF_220_HZ:
				return 220;
			default:
				return 0;
		}
	}
	
	/**
	 * HIGH maps to 4, not 3, so the listed codes are 1, 2 and 4 with 0 as the fallback.
	 */
	private int encodeRFPowerStatus(RFPowerStatus rps) {
		switch (rps) {
			case LOW:
				return 1;
			case MID:
				return 2;
			case HIGH:
				return 4;
			default:			
				return 0;			
		}
	}

	/**
	 * Maps the four input kinds to 1 through 4; 0 is the fallback.
	 */
	private int encodeInputLevelStatus(InputLevelStatus ils) {
		switch (ils) {
			case MIC:
				return 1;
			case LINE_PLUS_4_DBU:
				return 2;
			case LINE_MINUS_20_DBU:
				return 3;
			case AES3:
				return 4;
			default:
				return 0;
		}
	}
		
	/**
	 * Unlike the encode helpers, any constant other than the two channels gives an empty list
	 * instead of code 0; a null channel throws NullPointerException from equals.
	 */
	@Override
	public List<Short> getRfPowerTable(int connectionIndex, ReceiverChannel receiverChannel) {
		int channel;
		if (receiverChannel.equals(ReceiverChannel.CHANNEL1)) {
			channel = 1;
		} else if (receiverChannel.equals(ReceiverChannel.CHANNEL2)) {
			channel = 2;
		} else {
			return new ArrayList<Short>(0);
		}
		return callGetRfPowerTable(connectionIndex, channel);
	}
	
	/**
	 * For a channel other than the two known ones, returns 0 without calling the native side.
	 */
	@Override
	public int getInputLevelTable(int connectionIndex, ReceiverChannel receiverChannel) {
		int channel;
		if (receiverChannel.equals(ReceiverChannel.CHANNEL1)) {
			channel = 1;
		} else if (receiverChannel.equals(ReceiverChannel.CHANNEL2)) {
			channel = 2;
		} else {
			return 0;
		}
		return callGetInputLevelTable(connectionIndex, channel);
	}
		
	/**
	 * Returns an empty list for an unknown channel, otherwise the native table converted entry by
	 * entry.
	 */
	@Override
	public List<Integer> getLcfTable(int connectionIndex, ReceiverChannel receiverChannel) {
		int channel;
		if (receiverChannel.equals(ReceiverChannel.CHANNEL1)) {
			channel = 1;
		} else if (receiverChannel.equals(ReceiverChannel.CHANNEL2)) {
			channel = 2;
		} else {
			return new ArrayList<Integer>(0);
		}
		List<Byte> byteList = callGetLcfTable(connectionIndex, channel);
		List<Integer> intList = new ArrayList<Integer>();
		// The native table holds frequencies in units of 5 Hz
		Iterator<Byte> i = byteList.iterator();
		while (i.hasNext()) {
			// intValue sign-extends the byte, so results range from -640 to 635; for example a
			// stored 4 gives 20 and a stored 44 gives 220.
			intList.add(Integer.valueOf(5 * i.next().intValue()));
		}
		return intList;
	}
		
	@Override
	public TxAttInfo getTxAttInfo(int connectionIndex, ReceiverChannel receiverChannel) {
		int channel;
		if (receiverChannel.equals(ReceiverChannel.CHANNEL1)) {
			channel = 1;
		} else if (receiverChannel.equals(ReceiverChannel.CHANNEL2)) {
			channel = 2;
		} else {
			// For an unknown channel, returns an all-zero TxAttInfo without calling the native
			// side.
			return new TxAttInfo(0, 0, 0);
		}
		return callGetTxAttInfo(connectionIndex, channel);
	}
		
	/**
	 * Returns 0 for an unknown channel; otherwise the native int is returned unchanged.
	 */
	@Override
	public int getPhantomTable(int connectionIndex, ReceiverChannel receiverChannel) {
		int channel; 
		if (receiverChannel.equals(ReceiverChannel.CHANNEL1)) {
			channel = 1;
		} else if (receiverChannel.equals(ReceiverChannel.CHANNEL2)) {
			channel = 2;
		} else {
			return 0;
		}
		return callGetPhantomTable(connectionIndex, channel);
	}
	
	@Override
	public SystemEnvironmentInfo getSystemEnvironmentInfo() {
		// Passes a fresh SystemEnvironmentInfo for the native side to use and returns whatever
		// object it gives back.
		return callGetSystemEnvironment(new SystemEnvironmentInfo());
	}
	
	/**
	 * The five known CommandResult codes pass through unchanged; any other int becomes E_RET_ERROR
	 * through the default branch. The case labels must be compile-time constants for this switch
	 * to compile.
	 */
	private int changeToCommandResult(int returnValue) {
		switch (returnValue) {
			case CommandResult.E_RET_NORMAL:
				return CommandResult.E_RET_NORMAL;
			case CommandResult.E_RET_RECV_NAK:
				return CommandResult.E_RET_RECV_NAK;
			case CommandResult.E_RET_SEND_FAILED:
				return CommandResult.E_RET_SEND_FAILED;
			case CommandResult.E_RET_RECV_FAILED:
				return CommandResult.E_RET_RECV_FAILED;
			case CommandResult.E_RET_RECV_TIMEOUT:
				return CommandResult.E_RET_RECV_TIMEOUT;
			default:
				return CommandResult.E_RET_ERROR;
		}
	}
	
	/**
	 * JNI binds each native method by its package, class and method name, so renaming any of them
	 * without matching native symbols gives UnsatisfiedLinkError on the first call.
	 */
	private native void callEnableTCPSocket(boolean block);
	
	private native boolean callReinitializeConnection();
	
	private native boolean callInitializeConnection(String host, int port,
			String broadcastAddress, boolean isBonjour);
	
	private native byte callGetDestinationCode(int connectionIndex);
	
	private native int callGetCurrentDestinationCode(int connectionIndex);

	private native String callGetSystemVersion(int connectionIndex);

	/**
	 * Fills the list it is given; getSimpleStatusList ignores the returned reference.
	 */
	private native List<SimpleStatus> callGetSimpleStatusList(List<SimpleStatus> simpleStatusList);
	
	/**
	 * Takes the numeric channel code 1 or 2, chosen in getDetailedStatus.
	 */
	private native DetailedStatus callGetDetailedStatus(int connectionIndex, int receiverChannelCode);

	private native boolean callStartClearChannelScan(int connectionIndex, int receiverChannelCode, byte startChannel, byte endChannel);
	
	private native boolean callStartSpectrumScan(int connectionIndex, int receiverChannelCode,
			byte startChannel, byte endChannel, int scanStart, int scanEnd);
	
	private native ChannelScanResults callGetChannelScanResults(int connectionIndex, int receiverChannelCode);

	private native boolean callSetGroupAndChannel(int connectionIndex, int receiverChannelCode,
			byte currentSelectedGroup, byte currentSelectedChannel,
			int currentSelectedChannelFix);

	private native boolean callSetBandSelect(int connectionIndex, byte currentSelectedBand);
	
	private native boolean callSetRemoteSetting(int connectionIndex, int receiverChannelCode, int remoteSettingCode);

	private native String[] callGetPairingList(int connectionIndex, int receiverChannelCode);

	private native boolean callSetPairingSelect(int connectionIndex, int receiverChannelCode,
			int selectedIndex, String selectedName);
	
	private native boolean callSetPairingComplete(int connectionIndex, int receiverChannelCode);
	
	private native boolean callSendGroupToTransmitter(int connectionIndex, int receiverChannelCode);

	private native boolean callSetAntennaAttenuation(int connectionIndex, int antAttReceiverCode, int antAttSplitCode);

	private native boolean callSetAntennaDCOutput(int connectionIndex, int dcOutputCode);

	private native boolean callSetSyncSource(int connectionIndex, int syncSourceCode);

	/**
	 * Returns a raw int status code instead of a boolean; setDelayAdjust maps it through
	 * changeToCommandResult.
	 */
	private native int callSetDelayAdjust(int connectionIndex, int delayAdjustCode);

	private native boolean callSetAFOutput(int connectionIndex, int receiverChannelCode, int afOutputCode);

	private native boolean callSetAnalogOutputLevel(int connectionIndex, int receiverChannelCode, int analogLevelCode);

	private native boolean callSetPowerSaveStatus(int connectionIndex, int receiverChannelCode, int powerSaveStatusCode);

	private native boolean callSetReceiverName(int connectionIndex, String receiverName);

	private native boolean callSetEncryptionMode(int connectionIndex, int receiverChannelCode, int encryptionModeCode);

	private native String callGetEncryptionPassword(int connectionIndex, int receiverChannelCode);

	private native boolean callSetEncryptionPassword(int connectionIndex, int receiverChannelCode, String receiverPassword);
		
	private native boolean callSetLowCutFilterFrequency(int connectionIndex, int receiverChannelCode, int lowCutFilterSetting);
	
	private native boolean callSetRFPowerStatus(int connectionIndex, int receiverChannelCode, int rfPowerStatusCode);

	private native boolean callSetPhantomStatus(int connectionIndex, int receiverChannelCode, int phantomStatusCode);

	private native boolean callSetTxAtt(int connectionIndex, int receiverChannelCode, int currentTxAtt);
	
	private native List<Short> callGetRfPowerTable(int connectionIndex, int receiverChannelCode);
	
	private native int callGetInputLevelTable(int connectionIndex, int receiverChannelCode);

	/**
	 * Each byte is a frequency in 5 Hz units, scaled in getLcfTable.
	 */
	private native List<Byte> callGetLcfTable(int connectionIndex, int receiverChannelCode);
	
	private native TxAttInfo callGetTxAttInfo(int connectionIndex, int receiverChannelCode);
	
	private native int callGetPhantomTable(int connectionIndex, int receiverChannelCode);

	private native boolean callSetTransmitterName(int connectionIndex, int receiverChannelCode, String transmitterName);

	/**
	 * The Java name here must match the native symbol exactly, even though it differs from
	 * setTxMicLineSelect.
	 */
	private native boolean callTxMicLineSelect(int connectionIndex, int receiverChannelCode, int inputStatusCode);

	private native boolean callSetBatteryTimeReset(int connectionIndex, int receiverChannelCode);

	private native boolean callSetInternalSG(int connectionIndex, int receiverChannelCode, boolean sgEnable);

	private native boolean callSetPowerSWLock(int connectionIndex, int receiverChannelCode,
			boolean powerSWLock);
	
	private native boolean callTakeSnapshot();
	
	private native boolean callWriteSnapshot(String fileName);
	
	private native boolean callReadSnapshot(String fileName, boolean startStop);
	
	private native SnapshotStats callGetSnapshotStats();
	
	private native SnapshotStats callGetReadStats();

	/**
	 * Takes the object supplied by getSystemEnvironmentInfo and returns a SystemEnvironmentInfo to
	 * the caller.
	 */
	private native SystemEnvironmentInfo callGetSystemEnvironment(
			SystemEnvironmentInfo systemEnvironmentInfo);

	/**
	 * The fixed step of 3 between getTxAttMin and getTxAttMax gives 17 possible attenuation
	 * values.
	 */
	@Override
	public int getTxAttStep() {
		return 3;
	}

	
}
