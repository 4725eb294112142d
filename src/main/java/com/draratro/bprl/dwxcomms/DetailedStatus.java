package com.draratro.bprl.dwxcomms;

import com.draratro.bprl.dwxcomms.data.AFOutput;
import com.draratro.bprl.dwxcomms.data.AnalogOutputLevel;
import com.draratro.bprl.dwxcomms.data.AntennaAttenuator;
import com.draratro.bprl.dwxcomms.data.AntennaDCOutput;
import com.draratro.bprl.dwxcomms.data.CommonStatusPowerSWState;
import com.draratro.bprl.dwxcomms.data.DelayAdjust;
import com.draratro.bprl.dwxcomms.data.DiversitySel;
import com.draratro.bprl.dwxcomms.data.EncryptionMode;
import com.draratro.bprl.dwxcomms.data.GroundLift;
import com.draratro.bprl.dwxcomms.data.InputLevelStatus;
import com.draratro.bprl.dwxcomms.data.InternalSG;
import com.draratro.bprl.dwxcomms.data.LinkQuality;
import com.draratro.bprl.dwxcomms.data.MetaSync;
import com.draratro.bprl.dwxcomms.data.PhantomStatus;
import com.draratro.bprl.dwxcomms.data.PowerSWLock;
import com.draratro.bprl.dwxcomms.data.PowerSWState;
import com.draratro.bprl.dwxcomms.data.PowerSaveStatus;
import com.draratro.bprl.dwxcomms.data.RFPowerStatus;
import com.draratro.bprl.dwxcomms.data.ReceiverChannel;
import com.draratro.bprl.dwxcomms.data.RemoteSetting;
import com.draratro.bprl.dwxcomms.data.StatusDecoder;
import com.draratro.bprl.dwxcomms.data.SyncSource;
import com.draratro.bprl.dwxcomms.data.SyncSourceStatus;
import com.draratro.bprl.dwxcomms.data.TransmitterType;
import com.draratro.bprl.dwxcomms.data.UnbalOutAtt;

/**
 * @brief Structure containing detailed information on the wireless microphone receiver
 */
public class DetailedStatus {

    /// Set in the constructor.  Indicates whether this object comes from
    /// version 2 of the API.
    private final boolean isVersion2API;

    /// Set in the constructor.  Indicates whether this object is associated with a
    /// model 2 receiver.
    private final boolean isModel2Receiver;

    /// Set in the constructor.  Indicates whether the receiver is considered to be
    /// (recently) active.
    private final boolean isReceiverActive;

    /**
     * Set in the constructor and returned by isWordSync().
     */
    private final boolean isWordSync;

    /// @brief Index of the receiver connection.
    /// Set in the constructor.
    private final int connectionIndex;

    /**
     * Stored exactly as passed to the constructor, with no null or length check.
     */
    private final String receiverName;
    private final String transmitterName;

    /// Set in the constructor.  Indicates excess RF levels.
    private final boolean rfOver;

    /// Set in the constructor.  Indicates low RF levels.
    private final boolean rfLow;

    /// Set in the constructor.  Indicates that the link quality is low.
    private final boolean qlLow;

    /// Set in the constructor.  Indicates audio peak clips.
    private final boolean audioPeak;

    /// Set in the constructor.  Indicates that the battery level is low.
    private final boolean batteryLow;

    /// Set in the constructor.  Indicates that there is an encryption mismatch.
    private final boolean encryptionUnmatch;

    /// Set in the constructor.  Indicates that there is a codec mismatch.
    private final boolean codecUnmatch;

    /// Set in the constructor.  Indicates QL level.
    private final int qlLevel;

    /// Set in the constructor.  Indicates AF level.
    private final int afLevel;

    /**
     * Stored exactly as passed. The pair rssiA and rssiB is read separately through getRssiA() and
     * getRssiB().
     */
    private final int rssiA;
    private final int rssiB;

    /**
     * Held as a signed byte, so a raw value above 127 reads back negative. For example, 200 is
     * returned as -56; apply & 0xFF to recover 200.
     */
    private final byte channelGroupIndex;
    private final int channelSettingIndex;

    /// Set in the constructor.  Indicates the battery-level percentage.
    private final int batteryPercent;

    /**
     * Signed byte, like channelGroupIndex, so values above 127 come back negative.
     */
    private final byte bandCode;
    private final int bandBlockCode;

    /// @brief RF power value.
    private final int rfPowerValue;

    /// Set in the constructor.  Indicates the receiver's channel number.
    private final ReceiverChannel channelNumber;


    /// Set in the constructor.  Indicates the attached transmitter's encryption mode.
    private final EncryptionMode encryptionMode;

    /// Set in the constructor.  Indicates the analog output level.
    private final AnalogOutputLevel analogOutputLevel;

    private final DiversitySel diversitySel;

    private final AntennaAttenuator antAttA;

    private final AntennaAttenuator antAttB;

    private final AntennaDCOutput antDCOut;

    private final SyncSource syncSource;

    private final SyncSourceStatus syncSourceStatus;

    private final DelayAdjust delayAdjust;

    private final RFPowerStatus rfPowerStatus;

    private final PowerSaveStatus powerSaveStatus;

    private final LinkQuality linkQuality;

    private final RemoteSetting remoteSetting;

    private final TransmitterType transmitterType;

    private final InputLevelStatus inputLevelStatus;

    /**
     * Kept as a raw int, unlike most settings, which are decoded into types. getLCF() returns it
     * unchanged.
     */
    private final int lowCutFilterFrequency;

    /**
     * Kept as a raw int and returned unchanged by getATTStatus().
     */
    private final int attStatus;

    private final PhantomStatus phantomStatus;

    private final UnbalOutAtt unbalOutAtt;

    private final GroundLift groundLift;

    private final InternalSG internalSG;

    private final PowerSWLock powerSWLock;

    private final PowerSWState powerSWState;

    private final MetaSync metaSync;

    private final AFOutput afOutput;

    private final CommonStatusPowerSWState commonStatusPowerSWState;

    /**
     * Stored exactly as passed in and returned by getSimukeCode().
     */
    private final int simukeCode;

    /// Set in the constructor.  Whether syncSource can be set.
    private final boolean canSetSyncSource;

    /// Set in the constructor.  Whether antAttA can be set.
    private final boolean canSetAntAttA;

    /// Set in the constructor.  Whether antAttB can be set.
    private final boolean canSetAntAttB;

    /// Set in the constructor.  Whether antDCOut can be set.
    private final boolean canSetAntDCOut;

    /// Set in the constructor.  Whether analogOutputLevel can be set.
    private final boolean canSetAnalogOutputLevel;

    /// Connection continuance limit, shared by all instances
    private static int CONNECTION_CONTINUANCE_LIMIT;
    /**
     * Each static setting has its own lock, so setting the limit never waits on a reader of the
     * enabled flag. The limit is 0 until setConnectionContinuanceLimit() is first called.
     */
    private static final Object lock_CONNECTION_CONTINUANCE_LIMIT = new Object();

    /**
     * Connection continuance is enabled until setConnectionContinuanceEnabled(false) is called.
     */
    private static boolean CONNECTION_CONTINUANCE_ENABLED = true;
    private static final Object lock_CONNECTION_CONTINUANCE_ENABLED = new Object();

    /// Connection continuance count
    private int mConnectionContinuanceCount;



    /**
     * Builds an immutable snapshot of one receiver channel. Enumerated settings arrive as raw
     * codes and are turned into typed values by StatusDecoder; names, levels, indices and flags
     * are kept exactly as passed. All parameters are positional, and many neighbouring ones share
     * a type (int or boolean), so swapping two arguments still compiles and silently stores the
     * wrong values.
     */
    public DetailedStatus(boolean fromVersion2API, boolean fromModel2Receiver, boolean isReceiverActive,
                   boolean isWordSync,
                   int connectionIndex, int channelNumber, int syncSource, int syncSourceStatus, int antAttA, int antAttB, int antDCOut, byte bandCode, int bandBlockCode, int delayAdjust, String receiverName, byte transmittertype, String transmittername, boolean rfOver, boolean rfLow, boolean qlLow, boolean audioPeak, boolean batteryLow, boolean encryptionUnmatch, boolean codecUnmatch, int diversitySel, int rssiA, int rssiB, int qlLevel, int afLevel, byte channelGroupIndex, int channelSettingIndex, int encryptionMode, int analogOutputLevel, int linkQuality, int recvRemoteStatus, int batterypercent, int rfPowerStatus, int rfPowerValue, int powerSaveStatus, int inputLevelStatus, int lowCutFilterFrequency, int attStatus, int phantomStatus, int unbalOutAtt, int groundLift, int internalSG, int powerSWLock, int powerSWState, int metaSync, int afOutput, int nCommonPowerStatus, int simukeCode,
                   boolean canSetSyncSource, boolean canSetAntennaAttenuationA, boolean canSetAntennaAttenuationB, boolean canSetAntennaDCOutput, boolean canSetAnalogOutputLevel) {
        this.isVersion2API                   = fromVersion2API;
        this.isModel2Receiver                = fromModel2Receiver;
        this.isReceiverActive                = isReceiverActive;
        this.isWordSync                      = isWordSync;
        this.connectionIndex                 = connectionIndex;
        this.receiverName                    = receiverName;
        this.transmitterName                 = transmittername;
        this.rfOver                          = rfOver;
        this.rfLow                           = rfLow;
        this.qlLow                           = qlLow;
        this.audioPeak                       = audioPeak;
        this.batteryLow                      = batteryLow;
        this.encryptionUnmatch               = encryptionUnmatch;
        this.codecUnmatch                    = codecUnmatch;
        this.qlLevel                         = qlLevel;
        this.afLevel                         = afLevel;
        this.rssiA                           = rssiA;
        this.rssiB                           = rssiB;
        this.channelGroupIndex               = channelGroupIndex;
        this.channelSettingIndex             = channelSettingIndex;
        this.batteryPercent                  = batterypercent;
        this.bandCode                        = bandCode;
        this.bandBlockCode                   = bandBlockCode;
        this.rfPowerValue                    = rfPowerValue;
        // The int parameter has the same name as the ReceiverChannel field. The field holds the
        // decoded form, and the raw code is not kept.
        this.channelNumber                   = StatusDecoder.decodeReceiverChannel(channelNumber);
        this.encryptionMode                  = StatusDecoder.decodeEncryptionMode(encryptionMode);
        this.analogOutputLevel               = StatusDecoder.decodeAnalogOutputLevel(analogOutputLevel);
        this.diversitySel                    = StatusDecoder.decodeDiversitySel(diversitySel);
        this.antAttA                         = StatusDecoder.decodeAntennaAttenuator(antAttA);
        this.antAttB                         = StatusDecoder.decodeAntennaAttenuator(antAttB);
        this.antDCOut                        = StatusDecoder.decodeAntennaDCOut(antDCOut);
        this.syncSource                      = StatusDecoder.decodeSyncSource(syncSource);
        this.syncSourceStatus                = StatusDecoder.decodeSyncSourceStatus(syncSourceStatus);
        this.delayAdjust                     = StatusDecoder.decodeDelayAdjust(delayAdjust);
        this.rfPowerStatus                   = StatusDecoder.decodeRFPowerStatus(rfPowerStatus);
        this.powerSaveStatus                 = StatusDecoder.decodePowerSaveStatus(powerSaveStatus);
        this.linkQuality                     = StatusDecoder.decodeLinkQuality(linkQuality);
        // The raw recvRemoteStatus code is stored as the remoteSetting field, which
        // getRemoteSetting() returns.
        this.remoteSetting                   = StatusDecoder.decodeRemoteSetting(recvRemoteStatus);
        // The transmitter type arrives as a byte, unlike the other int codes decoded here.
        this.transmitterType                 = StatusDecoder.decodeTransmitterType(transmittertype);
        this.inputLevelStatus                = StatusDecoder.decodeInputLevelStatus(inputLevelStatus);
        this.lowCutFilterFrequency           = lowCutFilterFrequency;
        this.attStatus                       = attStatus;
        this.phantomStatus                   = StatusDecoder.decodePhantomStatus(phantomStatus);
        this.unbalOutAtt                     = StatusDecoder.decodeUnbalOutAtt(unbalOutAtt);
        this.groundLift                      = StatusDecoder.decodeGroundLift(groundLift);
        this.internalSG                      = StatusDecoder.decodeInternalSG(internalSG);
        this.powerSWLock                     = StatusDecoder.decodePowerSWLock(powerSWLock);
        this.powerSWState                    = StatusDecoder.decodePowerSWState(powerSWState);
        this.metaSync                        = StatusDecoder.decodeMetaSync(metaSync);
        this.afOutput                        = StatusDecoder.decodeAFOutput(afOutput);
        // The raw nCommonPowerStatus code is stored as commonStatusPowerSWState.
        this.commonStatusPowerSWState        = StatusDecoder.decodeCommonStatusPowerSWState(nCommonPowerStatus);
        this.simukeCode                      = simukeCode;
        this.canSetSyncSource                = canSetSyncSource;
        this.canSetAntAttA                   = canSetAntennaAttenuationA;
        this.canSetAntAttB                   = canSetAntennaAttenuationB;
        this.canSetAntDCOut                  = canSetAntennaDCOutput;
        this.canSetAnalogOutputLevel         = canSetAnalogOutputLevel;

        // Every new status object starts its count at zero. A caller that wants the count to carry
        // over between polls has to copy it across with setConnectionContinuanceCount().
        this.mConnectionContinuanceCount = 0;
    }



    /// Returns the connectionIndex
    public int getConnectionIndex() {
        return connectionIndex;
    }

    /**
     * @brief Returns the receiver channel number.
     * @return The receiver channel number.
     */
    public ReceiverChannel getChannelNumber() {
        return channelNumber;
    }

    public String getReceiverName() {
        return receiverName;
    }

    public String getTransmitterName() {
        return transmitterName;
    }


    public int getAFLevel() {
        return afLevel;
    }

    public boolean isRfOver() {
        return this.rfOver;
    }

    public boolean isRfLow() {
        return this.rfLow;
    }

    public boolean isQlLow() {
        return this.qlLow;
    }

    public boolean isAudioPeak() {
        return this.audioPeak;
    }

    public boolean isBatteryLow() {
        return this.batteryLow;
    }

    public boolean isEncryptionUnmatch() {
        return this.encryptionUnmatch;
    }

    public boolean isCodecUnmatch() {
        return this.codecUnmatch;
    }

    public DiversitySel getDiversitySel() {
        return this.diversitySel;
    }

    public int getRssiA() {
        return this.rssiA;
    }

    public int getRssiB() {
        return this.rssiB;
    }

    public int getQlLevel() {
        return this.qlLevel;
    }

    public byte getChannelGroupIndex() {
        return this.channelGroupIndex;
    }

    public int getChannelSettingIndex() {
        return this.channelSettingIndex;
    }

    public EncryptionMode getEncryptionMode() {
        return this.encryptionMode;
    }

    public AnalogOutputLevel getAnalogOutputLevel() {
        return this.analogOutputLevel;
    }

    public LinkQuality getLinkQuality() {
        return this.linkQuality;
    }

    public int getBatteryPercent() {
        return this.batteryPercent;
    }

    public AntennaAttenuator getAntAttA() {
        return this.antAttA;
    }

    public AntennaAttenuator getAntAttB() {
        return this.antAttB;
    }

    public AntennaDCOutput getAntDCOut() {
        return this.antDCOut;
    }

    public byte getBandCode() {
        return this.bandCode;
    }

    public int getBandBlockCode() {
        return this.bandBlockCode;
    }

    public SyncSource getSyncSource() {
        return this.syncSource;
    }

    public SyncSourceStatus getSyncSourceStatus() {
        return this.syncSourceStatus;
    }

    public DelayAdjust getDelayAdjust() {
        return this.delayAdjust;
    }

    /// Returns true if the receiver is considered to be active.  If this function returns
    /// false, the other values in this object will likely be obsolete.
    public boolean isActive() {
        // Returns the same field as isReceiverActive(), so the two methods are interchangeable.
        return this.isReceiverActive;
    }

    public RFPowerStatus getRfPowerStatus() {
        return this.rfPowerStatus;
    }

    /// RF power value.
    public int getRfPowerValue() { return this.rfPowerValue; }

    public PowerSaveStatus getPowerSaveStatus() {
        return this.powerSaveStatus;
    }

    public RemoteSetting getRemoteSetting() {
        return this.remoteSetting;
    }

    public InputLevelStatus getInputLevelStatus() {
        return this.inputLevelStatus;
    }

    public int getLCF() {
        return this.lowCutFilterFrequency;
    }

    public int getATTStatus() {
        return this.attStatus;
    }

    public PhantomStatus getPhantomStatus() {
        return this.phantomStatus;
    }

    public UnbalOutAtt getUnbalOutAtt() {
        return this.unbalOutAtt;
    }

    public GroundLift getGroundLift() {
        return this.groundLift;
    }

    public InternalSG getInternalSG() {
        return this.internalSG;
    }

    public PowerSWLock getPowerSWLock() {
        return this.powerSWLock;
    }

    public PowerSWState getPowerSWState() {
        return this.powerSWState;
    }

    public boolean isVersion2API() {
        return this.isVersion2API;
    }

    public boolean isModel2Receiver() {
        return this.isModel2Receiver;
    }

    /// Returns true if the receiver is considered to be active.  If this function returns
    /// false, the other values in this object will likely be obsolete.
    public boolean isReceiverActive() {
        return this.isReceiverActive;
    }

    public boolean isTransmitterActive() {
        // SLEEP counts as active here as well as ACTIVE. Every other power-save value makes this
        // return false.
        return (powerSaveStatus.equals(PowerSaveStatus.ACTIVE) || powerSaveStatus.equals(PowerSaveStatus.SLEEP)) ;
    }

    public MetaSync getMetaSync() {
        return this.metaSync;
    }

    public boolean isWordSync() {
        return this.isWordSync;
    }

    public AFOutput getAFOutput() {
        return this.afOutput;
    }

    public CommonStatusPowerSWState getCommonStatusPowerSWState() {
        return this.commonStatusPowerSWState;
    }

    public int getSimukeCode() {
        return this.simukeCode;
    }

    /**
     * @brief Return if SyncSource is able to write or not.
     * @return true: Can write, false: Cannot write
     */
    public boolean canSetSyncSource() {
        return canSetSyncSource;
    }

    /**
     * @brief Return if AntennaAttenuationA is able to write or not.
     * @return true: Can write, false: Cannot write
     */
    public boolean canSetAntAttA() {
        return canSetAntAttA;
    }

    /**
     * @brief Return if AntennaAttenuationB is able to write or not.
     * @return true: Can write, false: Cannot write
     */
    public boolean canSetAntAttB() {
        return canSetAntAttB;
    }

    /**
     * @brief Return if AntennaDCOutput is able to write or not.
     * @return true: Can write, false: Cannot write
     */
    public boolean canSetAntDCOut() {
        return canSetAntDCOut;
    }

    /**
     * @brief Return if AnalogOutputLevel is able to write or not.
     * @return true: Can write, false: Cannot write
     */
    public boolean canSetAnalogOutputLevel() {
        return canSetAnalogOutputLevel;
    }

    /// Text description of the object
    @Override
    public String toString() {
        // Not every field is listed. For example, isWordSync, rfPowerValue, bandBlockCode,
        // syncSourceStatus, metaSync, commonStatusPowerSWState, simukeCode, encryptionUnmatch,
        // codecUnmatch, the canSet flags and the continuance count are all left out.
        return "DetailedStatus [isVersion2API=" + isVersion2API
                + ", isModel2Receiver=" + isModel2Receiver
                + ", receiverName=" + receiverName
                + ", transmitterName=" + transmitterName
                + ", transmittertype=" + transmitterType
                + ", channelGroupIndex=" + channelGroupIndex
                + ", channelSettingIndex=" + channelSettingIndex
                + ", afLevel=" + afLevel 
                + ", connectionIndex=" + connectionIndex 
                + ", rfOver=" + rfOver 
                + ", rfLow=" + rfLow
                + ", qlLow=" + qlLow
                + ", audioPeak=" + audioPeak
                + ", batteryLow=" + batteryLow
                + ", rssiA=" + rssiA
                + ", rssiB=" + rssiB
                + ", qlLevel=" + qlLevel
                + ", inputLevelStatus=" + inputLevelStatus
                + ", lowCutFilterFrequency=" + lowCutFilterFrequency
                + ", attStatus=" + attStatus
                + ", batteryPercent=" + batteryPercent
                + ", channelNumber=" + channelNumber
                + ", phantomStatus=" + phantomStatus
                + ", encryptionMode=" + encryptionMode
                + ", analogOutputLevel=" + analogOutputLevel
                + ", diversitySel=" + diversitySel
                + ", antAttA=" + antAttA
                + ", antAttB=" + antAttB
                + ", antDCOut=" + antDCOut
                + ", bandCode=" + bandCode
                + ", syncSource=" + syncSource
                + ", delayAdjust=" + delayAdjust
                + ", isReceiverActive=" + isReceiverActive
                + ", rfPowerStatus=" + rfPowerStatus
                + ", powerSaveStatus=" + powerSaveStatus
                + ", linkQuality=" + linkQuality
                + ", remoteSetting=" + remoteSetting
                + ", unbalOutAtt=" + unbalOutAtt
                + ", groundLift=" + groundLift
                + ", internalSG=" + internalSG
                + ", powerSWLock=" + powerSWLock
                + ", powerSWState=" + powerSWState
                + ", afOutput=" + afOutput
                + "]";
    }


    /**
     * @brief Check writability of receiver's phantom status attribute.
     * @return True if receiver's phantom status attribute is writable, otherwise false.
     * @sa getPhantomStatus()
     */
    public boolean isPhantomStatusWritable() {
	    // Both conditions are needed: the link must be usable and the phantom status must not be
	    // NO_FUNCTION.
	    if(isTxRemoteActive() && phantomStatus != PhantomStatus.NO_FUNCTION) {
	        return true;
	    }
	    return false;
	}

    /**
     * @brief Check writability of receiver's unbalance output status attribute.
     * @return True if receiver's unbalance output status attribute is writable, otherwise false.
     * @sa getUnbalOutAtt()
     */
    public boolean isUnbalOutAttWritable() {
        // Requires a model 2 receiver as well as a usable link. The API version plays no part
        // here.
        if(isTxRemoteActive() && isModel2Receiver) {
            return true;
        }
        return false;
    }

    /**
     * @brief Check writability of receiver's ground lift status attribute.
     * @return True if receiver's ground lift status attribute is writable, otherwise false.
     * @sa getGroundLift()
     */
    public boolean isGroundLiftWritable() {
        // Same rule as isUnbalOutAttWritable(): a usable link on a model 2 receiver.
        if(isTxRemoteActive() && isModel2Receiver) {
            return true;
        }
        return false;
    }

    /**
     * @brief Check writability of transmitter's name attribute.
     * @return True if transmitter's name  attribute is writable, otherwise false.
     * @sa getTransmitterName()
     */
    public boolean isTransmitterNameWritable()  {
        if(isTxRemoteActive() && isModel2Receiver |isVersion2API) {
            return true;
        }
        return false;
    }

    /**
     * @brief Check writability of receiver's input level status attribute.
     * @return True if receiver's input level is writable, otherwise false.
     * @sa getInputLevelStatus()
     */
    public boolean isInputLevelStatusWritable() {
        if(isTxRemoteActive() && isModel2Receiver|isVersion2API) {
            return true;
        }
        return false;
    }

    /**
     * @brief Check writability of receiver's internal SG status attribute.
     * @return True if receiver's internal SG status attribute is writable, otherwise false.
     * @sa getInternalSG()
     */
    public boolean isInternalSGWritable() {
        if(isTxRemoteActive() && isModel2Receiver|isVersion2API) {
            return true;
        }
        return false;
    }

    /**
     * @brief Check writability of receiver's power SW lock status attribute.
     * @return True if receiver's power SW lock status attribute is writable, otherwise false.
     * @sa getPowerSWLock()
     */
    public boolean isPowerSWLockWritable() {
        if(isTxRemoteActive() && isModel2Receiver|isVersion2API) {
        return true;
        }
        return false;
    }

    /// PWSAVE status set
    public boolean isPowerSaveWritable() {
	    // Depends only on link state. There is no model or API check, unlike the unbalanced-output
	    // and ground-lift methods.
	    return isTxRemoteActive();
	}
    
    /// RFPOWER status set
    public boolean isRFPowerWritable() {
	    return isTxRemoteActive();
    }

    /// ATT status set
    public boolean isATTWritable() {
	    return isTxRemoteActive();
    }

    /// LCF status set
    public boolean isLCFWritable() {
	    return isTxRemoteActive();
    }

    /// Check wireless microphone transmitter's remote functional
    private boolean isTxRemoteActive() {
	    // A link counts as usable unless its quality is LINK_QUALITY_LINK_LOST or
	    // LINK_QUALITY_UNDEFINED, so every other LinkQuality value enables the transmitter-side
	    // writes below.
	    return !( linkQuality == LinkQuality.LINK_QUALITY_LINK_LOST || linkQuality == LinkQuality.LINK_QUALITY_UNDEFINED);
	}

    public TransmitterType getTransmitterType() {
        return this.transmitterType;
    }


    /**
     *  @brief set connection continuance limit interval count.
     *  @param limit interval
     */
    public static void setConnectionContinuanceLimit(int limit) {
        // No range check is made, so zero or a negative limit is stored as given. The new value
        // applies at once to every instance, because the field is static.
        synchronized (lock_CONNECTION_CONTINUANCE_LIMIT) {
            CONNECTION_CONTINUANCE_LIMIT = limit;
        }
    }

    /**
     *  @brief get connection continuance limit interval count.
     *  @return limit interval
     */
    public static int getConnectionContinuanceLimit() {
        // Reading under the same lock as the setter means a thread always sees the latest limit
        // written by any other thread.
        synchronized (lock_CONNECTION_CONTINUANCE_LIMIT) {
            return CONNECTION_CONTINUANCE_LIMIT;
        }
    }

    /**
     *  @brief set connection continuance enable.
     *  @param enabled true to enable connection continuance, false to disable it
     */
    public static void setConnectionContinuanceEnabled(boolean enabled) {
        synchronized (lock_CONNECTION_CONTINUANCE_ENABLED) {
            CONNECTION_CONTINUANCE_ENABLED = enabled;
        }
    }

    /**
     * @brief get connection continuance enabled.
     * @return true if connection continuance is enabled, otherwise false
     */
    public static boolean isConnectionContinuanceEnabled() {
        // Reading under the lock used by the setter means every thread sees the latest flag.
        synchronized (lock_CONNECTION_CONTINUANCE_ENABLED) {
            return CONNECTION_CONTINUANCE_ENABLED;
        }
    }

    /**
     * This is per-instance state, not synchronized and not compared with the shared limit here.
     * Whoever polls the status owns both the counting and the limit check.
     */
    public void setConnectionContinuanceCount(int continuanceCount) {
        this.mConnectionContinuanceCount = continuanceCount;
    }

    public int getConnectionContinuanceCount() {
        return this.mConnectionContinuanceCount;
    }

}
