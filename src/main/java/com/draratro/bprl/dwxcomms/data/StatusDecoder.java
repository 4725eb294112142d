/*
 * Turns raw status codes read from the device into the enums of this package, with one static
 * method per field. Most methods are a switch whose default returns an UNDEFINED-style constant,
 * so an unlisted code never throws. The methods share no state, so they can be called in any
 * order. Codes are not enum ordinals: several maps start at 1, skip values or run in reverse. A
 * new constant must therefore be added both to its enum and to the matching switch, and callers
 * must never use ordinal() in place of these methods.
 */
package com.draratro.bprl.dwxcomms.data;

public class StatusDecoder
{
	/*
	 * 静的メソッド:リンク品質を示す状態値のデコード メソッド
	 */
	public static LinkQuality decodeLinkQuality(int decodeValue)
	{
		// Codes 0 to 3 give levels 0 to 3 and code 4 gives LINK_LOST; any other value, such as 5
		// or -1, falls to LINK_QUALITY_UNDEFINED.
		LinkQuality linkQualityState;
		switch (decodeValue)
		{
			case 0:
				linkQualityState = LinkQuality.LINK_QUALITY_LEVEL_0;
				break;
			
			case 1:
				linkQualityState = LinkQuality.LINK_QUALITY_LEVEL_1;
				break;
			
			case 2:
				linkQualityState = LinkQuality.LINK_QUALITY_LEVEL_2;
				break;
			
			case 3:
				linkQualityState = LinkQuality.LINK_QUALITY_LEVEL_3;
				break;
			
			case 4:
				linkQualityState = LinkQuality.LINK_QUALITY_LINK_LOST;
				break;
			
			default:
				linkQualityState = LinkQuality.LINK_QUALITY_UNDEFINED;
				break;
		}
		
		return linkQualityState;
	}
	
	/*
	 * 静的メソッド:送信機の省電力動作状態を示す状態値のデコード メソッド
	 */
	public static PowerSaveStatus decodePowerSaveStatus(int decodeValue)
	{
		// Code 2 is not listed, so it yields UNDEFINED like any other unlisted value, while 3 is
		// SLEEP; do not treat these codes as a dense range.
		PowerSaveStatus powerSaveState;
		switch (decodeValue)
		{
			case 0:
				powerSaveState = PowerSaveStatus.NO_DATA;
				break;
			
			case 1:
				powerSaveState = PowerSaveStatus.ACTIVE;
				break;
			
			case 3:
				powerSaveState = PowerSaveStatus.SLEEP;
				break;
			
			default:
				powerSaveState = PowerSaveStatus.UNDEFINED;
				break;
		}
		
		return powerSaveState;
	}
	
	/*
	 * 静的メソッド:復調されたメタ情報の同期状態を示す状態値のデコード メソッド
	 */
	public static MetaSync decodeMetaSync(int decodeValue)
	{
		// The result starts as SYNC_LOST and changes only for exactly 1, so every other value,
		// including 2 or a negative, reads as lost; MetaSync has no undefined constant.
		MetaSync MetaSyncState = MetaSync.SYNC_LOST;
		if (decodeValue == 1)
		{
			MetaSyncState = MetaSync.SYNC;
		}
		
		return MetaSyncState;
	}
	
	/*
	 * 静的メソッド:伝送オーディオ出力ミューティング機能動作状態を示す状態値のデコード メソッド
	 */
	public static AFOutput decodeAFOutput(int decodeValue)
	{
		// Codes begin at 1, so 0 maps to UNDEFINED, and each listed code is one more than the
		// ordinal it yields (2 gives MUTING, ordinal 1).
		AFOutput afOutputState;
		switch (decodeValue)
		{
			case 1:
				afOutputState = AFOutput.NO_FUNCTION;
				break;
			
			case 2:
				afOutputState = AFOutput.MUTING;
				break;
			
			case 3:
				afOutputState = AFOutput.UNMUTING;
				break;
			
			default:
				afOutputState = AFOutput.UNDEFINED;
				break;
		}
		
		return afOutputState;
	}
	
	/*
	 * 静的メソッド:送信機の送信出力状態を示す状態値のデコード メソッド
	 */
	public static RFPowerStatus decodeRFPowerStatus(int decodeValue)
	{
		// Only 1, 2 and 4 are accepted; 3, or a value such as 6 that combines two of them, gives
		// UNDEFINED.
		RFPowerStatus RFPowerStatusState;
		switch (decodeValue)
		{
			case 1:
				RFPowerStatusState = RFPowerStatus.LOW;
				break;
			
			case 2:
				RFPowerStatusState = RFPowerStatus.MID;
				break;
			
			case 4:
				RFPowerStatusState = RFPowerStatus.HIGH;
				break;
			
			default:
				RFPowerStatusState = RFPowerStatus.UNDEFINED;
				break;
		}
		
		return RFPowerStatusState;
	}
	
	/*
	 * 静的メソッド:遅延調整量自動調整機能の動作状態を示す状態値のデコード メソッド
	 */
	public static DelayAdjust decodeDelayAdjust(int decodeValue)
	{
		// 0 is off and 1 is on; any other value gives DELAY_ADJUST_UNDEFINED.
		DelayAdjust delayAdjustState;
		switch (decodeValue)
		{
			case 0:
				delayAdjustState = DelayAdjust.DELAY_ADJUST_OFF;
				break;
			
			case 1:
				delayAdjustState = DelayAdjust.DELAY_ADJUST_ON;
				break;
			
			default:
				delayAdjustState = DelayAdjust.DELAY_ADJUST_UNDEFINED;
				break;
		}
		
		return delayAdjustState;
	}
	
	/*
	 * 静的メソッド:同期信号源選択状態を示す状態値のデコード メソッド
	 */
	public static SyncSource decodeSyncSource(int decodeValue)
	{
		// 0 is auto, 1 internal and 2 external; the codes equal the ordinals here, but the mapping
		// is still written out case by case.
		SyncSource syncSourceState;
		switch (decodeValue)
		{
			case 0:
				syncSourceState = SyncSource.SYNC_SOURCE_AUTO;
				break;
			
			case 1:
				syncSourceState = SyncSource.SYNC_SOURCE_INTERNAL;
				break;
			
			case 2:
				syncSourceState = SyncSource.SYNC_SOURCE_EXTERNAL;
				break;
			
			default:
				syncSourceState = SyncSource.SYNC_SOURCE_UNDEFINED;
				break;
		}
		
		return syncSourceState;
	}
	
	/*
	 * 静的メソッド:同期信号源のロック状態を示す状態値のデコード メソッド
	 */
	public static SyncSourceStatus decodeSyncSourceStatus(int decodeValue)
	{
		// This switch has no default, so the UNDEFINED initialiser is what any code other than 0
		// or 1 returns; without it the variable would not be definitely assigned and the return
		// would not compile.
		SyncSourceStatus syncSourceStatus = SyncSourceStatus.UNDEFINED;
		switch (decodeValue)
		{
			case 0:
				syncSourceStatus = SyncSourceStatus.UNLOCK;
				break;
			
			case 1:
				syncSourceStatus = SyncSourceStatus.LOCK;
				break;
		}
		
		return syncSourceStatus;
	}
	
	/*
	 * 静的メソッド:アンテナDC電源出力状態を示す状態値のデコード メソッド
	 */
	public static AntennaDCOutput decodeAntennaDCOut(int decodeValue)
	{
		// 0 is off, 1 the 9 V output and 2 the 12 V output; any other value gives
		// ANTENNA_DCOUT_UNDEFINED.
		AntennaDCOutput antennaDCout;
		switch (decodeValue)
		{
			case 0:
				antennaDCout = AntennaDCOutput.ANTENNA_DCOUT_OFF;
				break;
			
			case 1:
				antennaDCout = AntennaDCOutput.ANTENNA_DCOUT_9V;
				break;
			
			case 2:
				antennaDCout = AntennaDCOutput.ANTENNA_DCOUT_12V;
				break;
			
			default:
				antennaDCout = AntennaDCOutput.ANTENNA_DCOUT_UNDEFINED;
				break;
		}
		return antennaDCout;
	}
	
	/*
	 * 静的メソッド:アンテナ受信経路アッテネータ状態を示す状態値のデコード メソッド
	 */
	public static AntennaAttenuator decodeAntennaAttenuator(int decodeValue)
	{
		// Codes 0, 1 and 2 step the attenuation by 5 dB each, giving 0, 5 and 10 dB; any other
		// code gives ANTENNA_ATT_UNDEFINED.
		AntennaAttenuator antennaAttenuator;
		switch (decodeValue)
		{
			case 0:
				antennaAttenuator = AntennaAttenuator.ANTENNA_ATT_0_DB;
				break;
			
			case 1:
				antennaAttenuator = AntennaAttenuator.ANTENNA_ATT_5_DB;
				break;
			
			case 2:
				antennaAttenuator = AntennaAttenuator.ANTENNA_ATT_10_DB;
				break;
			
			default:
				antennaAttenuator = AntennaAttenuator.ANTENNA_ATT_UNDEFINED;
				break;
		}
		
		return antennaAttenuator;
	}
	
	/*
	 * 静的メソッド:受信している送信機のチャンネル状態を示す状態値のデコード メソッド
	 */
	public static ReceiverChannel decodeReceiverChannel(int decodeValue)
	{
		// The fallback is UNKNOWN_CHANNEL, so 0 and every value other than 1 or 2 map to it.
		ReceiverChannel receiverChannel;
		switch (decodeValue)
		{
			case 1:
				receiverChannel = ReceiverChannel.CHANNEL1;
				break;
			
			case 2:
				receiverChannel = ReceiverChannel.CHANNEL2;
				break;
			
			default:
				receiverChannel = ReceiverChannel.UNKNOWN_CHANNEL;
				break;
		}
		
		return receiverChannel;
	}
	
	/*
	 * 静的メソッド:暗号化機能モードを示す状態値のデコード メソッド
	 */
	public static EncryptionMode decodeEncryptionMode(int decodeValue)
	{
		// OFF is code 1, not 0, so a 0 returns UNDEFINED rather than OFF.
		EncryptionMode encryptionMode;
		switch (decodeValue)
		{
			case 1:
				encryptionMode = EncryptionMode.OFF;
				break;
			
			case 2:
				encryptionMode = EncryptionMode.PASSWORD;
				break;
			
			case 3:
				encryptionMode = EncryptionMode.SECURE_KEY;
				break;
			
			default:
				encryptionMode = EncryptionMode.UNDEFINED;
				break;
		}
		
		return encryptionMode;
	}
	
	/*
	 * 静的メソッド:アナログ出力レベルの状態を示す状態値のデコード メソッド
	 */
	public static AnalogOutputLevel decodeAnalogOutputLevel(int decodeValue)
	{
		// 0 is mic level and 1 is line level; anything else gives UNDEFINED.
		AnalogOutputLevel analogOutputLevel;
		switch (decodeValue)
		{
			case 0:
				analogOutputLevel = AnalogOutputLevel.MIC;
				break;
			
			case 1:
				analogOutputLevel = AnalogOutputLevel.LINE;
				break;
			
			default:
				analogOutputLevel = AnalogOutputLevel.UNDEFINED;
				break;
		}
		
		return analogOutputLevel;
	}
	
	/*
	 * 静的メソッド:ダイバーシティ受信での使用アンテナ選択受信機の状態値のデコード メソッド
	 */
	public static DiversitySel decodeDiversitySel(int decodeValue)
	{
		// The mapping runs against the enum order: 0 gives B_BRANCH (ordinal 1) and 1 gives
		// A_BRANCH (ordinal 0).
		DiversitySel antennaDivSel;
		switch (decodeValue)
		{
			case 0:
				antennaDivSel = DiversitySel.B_BRANCH;
				break;
			
			case 1:
				antennaDivSel = DiversitySel.A_BRANCH;
				break;
			
			default:
				antennaDivSel = DiversitySel.UNDEFINED;
				break;
		}
		
		return antennaDivSel;
	}
	
	/*
	 * 静的メソッド:ワイヤレスリモート機能設定の状態値のデコード メソッド
	 */
	public static RemoteSetting decodeRemoteSetting(int decodeValue)
	{
		// 0, 1 and 2 map to OFF, ON and PAIRING; anything else gives UNDEFINED.
		RemoteSetting remoteSetting;
		switch (decodeValue)
		{
			case 0:
				remoteSetting = RemoteSetting.OFF;
				break;
			
			case 1:
				remoteSetting = RemoteSetting.ON;
				break;
			
			case 2:
				remoteSetting = RemoteSetting.PAIRING;
				break;
			
			default:
				remoteSetting = RemoteSetting.UNDEFINED;
				break;
		}
		
		return remoteSetting;
	}
	
	/*
	 * 静的メソッド:入力レベル設定の状態値のデコード メソッド
	 */
	public static InputLevelStatus decodeInputLevelStatus(int decodeValue)
	{
		// Codes start at 1: 1 is mic, 2 is line +4 dBu, 3 is line -20 dBu and 4 is AES3; 0 and
		// values above 4 give UNDEFINED.
		InputLevelStatus inputLevelStatus;
		switch (decodeValue)
		{
			case 1:
				inputLevelStatus = InputLevelStatus.MIC;
				break;
			
			case 2:
				inputLevelStatus = InputLevelStatus.LINE_PLUS_4_DBU;
				break;
			
			case 3:
				inputLevelStatus = InputLevelStatus.LINE_MINUS_20_DBU;
				break;
			
			case 4:
				inputLevelStatus = InputLevelStatus.AES3;
				break;
			
			default:
				inputLevelStatus = InputLevelStatus.UNDEFINED;
				break;
		}
		
		return inputLevelStatus;
	}
	
	/*
	 * 静的メソッド:ファンタム電源の状態値のデコード メソッド
	 */
	public static PhantomStatus decodePhantomStatus(int decodeValue)
	{
		// 0 means the unit has no phantom function, which is distinct from 1, meaning off; 2 is
		// on.
		PhantomStatus phantomStatus;
		switch (decodeValue)
		{
			case 0:
				phantomStatus = PhantomStatus.NO_FUNCTION;
				break;
			
			case 1:
				phantomStatus = PhantomStatus.OFF;
				break;
			
			case 2:
				phantomStatus = PhantomStatus.ON;
				break;
			
			default:
				phantomStatus = PhantomStatus.UNDEFINED;
				break;
		}
		
		return phantomStatus;
	}
	
	/*
	 * 静的メソッド:アナログ出力のアッテネータ値を示す状態値のデコード メソッド
	 */
	public static UnbalOutAtt decodeUnbalOutAtt(int decodeValue)
	{
		// Codes 0 to 7 give an attenuation of three times the code in dB, so 5 gives ATT_15DB; 8
		// and above, and negatives, give ATT_UNDEFINED.
		UnbalOutAtt unbalOutAtt;
		switch (decodeValue)
		{
			case 0:
				unbalOutAtt = UnbalOutAtt.ATT_0DB;
				break;
			
			case 1:
				unbalOutAtt = UnbalOutAtt.ATT_3DB;
				break;
			
			case 2:
				unbalOutAtt = UnbalOutAtt.ATT_6DB;
				break;
			
			case 3:
				unbalOutAtt = UnbalOutAtt.ATT_9DB;
				break;
			
			case 4:
				unbalOutAtt = UnbalOutAtt.ATT_12DB;
				break;
			
			case 5:
				unbalOutAtt = UnbalOutAtt.ATT_15DB;
				break;
			
			case 6:
				unbalOutAtt = UnbalOutAtt.ATT_18DB;
				break;
			
			case 7:
				unbalOutAtt = UnbalOutAtt.ATT_21DB;
				break;
			
			default:
				unbalOutAtt = UnbalOutAtt.ATT_UNDEFINED;
				break;
		}
		
		return unbalOutAtt;
	}
	
	/*
	 * 静的メソッド:グランドリフトの状態値のデコード メソッド
	 */
	public static GroundLift decodeGroundLift(int decodeValue)
	{
		// 0 is ground and 1 is lift; anything else gives UNDEFINED.
		GroundLift groundLift;
		switch (decodeValue)
		{
			case 0:
				groundLift = GroundLift.GROUND;
				break;
			
			case 1:
				groundLift = GroundLift.LIFT;
				break;
			
			default:
				groundLift = GroundLift.UNDEFINED;
				break;
		}
		
		return groundLift;
	}
	
	/*
	 * 静的メソッド:内部信号源の状態値のデコード メソッド
	 */
	public static InternalSG decodeInternalSG(int decodeValue)
	{
		// 0 is off and 1 is the 1 kHz tone; anything else gives UNDEFINED.
		InternalSG internalSG;
		switch (decodeValue)
		{
			case 0:
				internalSG = InternalSG.OFF;
				break;
			
			case 1:
				internalSG = InternalSG.ON_1KHZ;
				break;
			
			default:
				internalSG = InternalSG.UNDEFINED;
				break;
		}
		
		return internalSG;
	}
	
	/*
	 * 静的メソッド:電源SWのロック設定の状態値のデコード メソッド
	 */
	public static PowerSWLock decodePowerSWLock(int decodeValue)
	{
		// 0 unlocks and 1 locks; anything else gives UNDEFINED.
		PowerSWLock powerSWLock;
		switch (decodeValue)
		{
			case 0:
				powerSWLock = PowerSWLock.UNLOCK;
				break;
			
			case 1:
				powerSWLock = PowerSWLock.LOCK;
				break;
			
			default:
				powerSWLock = PowerSWLock.UNDEFINED;
				break;
		}
		
		return powerSWLock;
	}
	
	/*
	 * 静的メソッド:電源SWの状態値のデコード メソッド
	 */
	public static PowerSWState decodePowerSWState(int decodeValue)
	{
		// 0 is off and 1 is on; anything else gives UNDEFINED.
		PowerSWState powerSW;
		switch (decodeValue)
		{
			case 0:
				powerSW = PowerSWState.OFF;
				break;
			
			case 1:
				powerSW = PowerSWState.ON;
				break;
			
			default:
				powerSW = PowerSWState.UNDEFINED;
				break;
		}
		
		return powerSW;
	}
	
	/*
	 * 静的メソッド: 接続送信機の種別のデコード メソッド
	 */
	public static TransmitterType decodeTransmitterType(byte decodeValue)
	{
		// The parameter is a byte, so values range from -128 to 127; codes 1 to 9 name models in
		// enum order.
		TransmitterType txType;
		switch (decodeValue)
		{
			case 1:
				txType = TransmitterType.DWT_B01;
				
				break;
			
			case 2:
				txType = TransmitterType.DWT_P01;
				
				break;
			
			case 3:
				txType = TransmitterType.DWT_B01E;
				
				break;
			
			case 4:
				txType = TransmitterType.DWT_P01E;
				
				break;
			
			case 5:
				txType = TransmitterType.DWM_01;
				
				break;
			
			case 6:
				txType = TransmitterType.DWM_02;
				
				break;
			
			case 7:
				txType = TransmitterType.DWT_B01N;
				
				break;
			
			case 8:
				txType = TransmitterType.DWM_02N;
				
				break;
			
			case 9:
				txType = TransmitterType.DWM_03N;
				
				break;
			
			default:
				// The default splits 0, which means unknown, from every other unlisted code, which
				// becomes RESERVED; 0x7F, which ChangeTransmitterTypeToString labels NO CONNECTED,
				// lands here as RESERVED.
				if (decodeValue == 0)
				{
					txType = TransmitterType.UNKNOWN;
				}
				else
				{
					txType = TransmitterType.RESERVED;
				}
				
				break;
		}
		
		return txType;
	}
	
	/*
	 * 静的メソッド: コモンステータスの電源SW ONフラグ値のデコード メソッド
	 */
	public static CommonStatusPowerSWState decodeCommonStatusPowerSWState(int decodeValue)
	{
		// Uses the same 0/1 mapping as decodePowerSWState but returns the separate
		// CommonStatusPowerSWState enum, so results from the two methods cannot be used
		// interchangeably.
		CommonStatusPowerSWState powerSWState;
		
		switch (decodeValue)
		{
			case 0:
				powerSWState = CommonStatusPowerSWState.OFF;
				
				break;
			
			case 1:
				powerSWState = CommonStatusPowerSWState.ON;
				
				break;
			
			default:
				powerSWState = CommonStatusPowerSWState.UNDEFINED;
				break;
		}
		
		return powerSWState;
	}
}
