/*
 * Holds one connection's latest status: flags, names and indexes are stored as given, while
 * integer codes are turned into typed values through StatusDecoder. The constructors and the two
 * update methods fill the same fields. The field-by-field update can hold the old values: while
 * the receiver reports inactive and the class-wide switch is on, it ignores inactive reports until
 * their count reaches a class-wide limit. The last transmitter name is taken at construction and,
 * during updates, only when power save is ACTIVE and meta sync is SYNC. The limit and the switch
 * are static, so every instance shares them, and each has its own lock.
 */
package com.draratro.bprl.dwxcomms;

import com.draratro.bprl.dwxcomms.data.AFOutput;
import com.draratro.bprl.dwxcomms.data.CommonStatusPowerSWState;
import com.draratro.bprl.dwxcomms.data.LinkQuality;
import com.draratro.bprl.dwxcomms.data.MetaSync;
import com.draratro.bprl.dwxcomms.data.PowerSaveStatus;
import com.draratro.bprl.dwxcomms.data.ReceiverChannel;
import com.draratro.bprl.dwxcomms.data.RemoteSetting;
import com.draratro.bprl.dwxcomms.data.StatusDecoder;

/**
 * This class collects little status data for a single session (i.e. connection).
 */
public class SimpleStatus {

    /**
     * Starts at 0, so no inactive report is ever held until a setter raises it: the hold test
     * "limit > count" is 0 > 0, which is false, on the first call.
     */
    private static int CONNECTION_CONTINUANCE_LIMIT = 0;
    private static final Object lock_CONNECTION_CONTINUANCE_LIMIT = new Object();
    /**
     * Read once per field-by-field update; when false, inactive reports are applied at once and
     * the hold counter is reset on every call.
     */
    private static boolean CONNECTION_CONTINUANCE_ENABLED = true;
    private static final Object lock_CONNECTION_CONTINUANCE_ENABLED = new Object();

    private boolean isReceiverActive;
    private boolean isTransmitterActive;
    private String receiverName;
    private String transmitterName;
    /**
     * Copy of transmitterName taken only at set points (construction or a qualifying update), so
     * it can lag behind transmitterName.
     */
    private String lastTransmitterName;
    private byte transmitterType;
    private boolean rfOver;
    private boolean rfLow;
    private boolean qlLow;
    private boolean audioPeak;
    private boolean batteryLow;
    private int connectionIndex;
    private boolean encryptionUnmatch;
    private int channelGroupIndex;
    private int channelSettingIndex;

    private ReceiverChannel receiverChannel;
    private LinkQuality linkQuality;
    private RemoteSetting remoteSetting;
    private PowerSaveStatus powerSaveStatus;
    private MetaSync metaSync;
    private AFOutput afOutput;
    private CommonStatusPowerSWState commonStatusPowerSWState;
    private int simukeCode;
    private byte bandCode;
    private int bandBlockCode;

    /**
     * Per-instance count of inactive reports that update skipped in a row; it only grows through
     * the hold branch and returns to 0 on an active report or a disabled switch.
     */
    private int mConnectionContinuanceCount = 0;

    public SimpleStatus(boolean isReceiverActive, boolean isTransmitterActive, int connectionIndex,
                        int receiverChannelCode, String receiverName, byte transmitterType, String transmitterName, boolean rfOver,
                        boolean rfLow, boolean qlLow, boolean audioPeak, boolean batteryLow, boolean encryptionUnmatch,
                        int channelGroupIndex, int channelSettingIndex, byte bandCode, int bandBlockCode,
                        int linkQualityCode, int remoteSettingCode,
                        int powerSaveStatusCode, int metaSyncCode, int afOutputCode,
                        int commonStatusPowerSWStateCode, int simukeCode) {
        this.isReceiverActive = isReceiverActive;
        this.isTransmitterActive = isTransmitterActive;
        this.connectionIndex = connectionIndex;
        this.transmitterType = transmitterType;
        this.receiverName = receiverName;
        this.transmitterName = transmitterName;
        this.rfOver = rfOver;
        this.rfLow = rfLow;
        this.qlLow = qlLow;
        this.audioPeak = audioPeak;
        this.encryptionUnmatch = encryptionUnmatch;
        this.batteryLow = batteryLow;
        this.channelGroupIndex = channelGroupIndex;
        this.channelSettingIndex = channelSettingIndex;
        this.bandCode = bandCode;
        this.bandBlockCode = bandBlockCode;

        // Each code is decoded once here, so the getters return the typed values and never the raw
        // codes.
        this.receiverChannel = StatusDecoder.decodeReceiverChannel(receiverChannelCode);
        this.linkQuality = StatusDecoder.decodeLinkQuality(linkQualityCode);
        this.remoteSetting = StatusDecoder.decodeRemoteSetting(remoteSettingCode);
        this.powerSaveStatus = StatusDecoder.decodePowerSaveStatus(powerSaveStatusCode);
        this.metaSync = StatusDecoder.decodeMetaSync(metaSyncCode);
        this.afOutput = StatusDecoder.decodeAFOutput(afOutputCode);
        this.commonStatusPowerSWState = StatusDecoder
                .decodeCommonStatusPowerSWState(commonStatusPowerSWStateCode);
        this.simukeCode = simukeCode;

        // At construction the last name is always set, without the ACTIVE and SYNC check that the
        // update methods apply.
        updateLastTransmitterName();
        mConnectionContinuanceCount = 0;
    }

    /**
     * Copy constructor
     *
     * @param other <code>SimpleStatus</code> instance to copy
     */
    public SimpleStatus(SimpleStatus other) {
        // Fields are read through other's getters, so decoded objects and strings are the same
        // references that other returns. The last transmitter name and the hold counter are not
        // copied: the first is taken from the copied current name, and the second starts at 0.
        this.isReceiverActive = other.isReceiverActive();
        this.isTransmitterActive = other.isTransmitterActive();
        this.connectionIndex = other.getConnectionIndex();
        this.transmitterType = other.getTransmitterType();
        this.receiverName = other.getReceiverName();
        this.transmitterName = other.getTransmitterName();
        this.rfOver = other.isRfOver();
        this.rfLow = other.isRfLow();
        this.qlLow = other.isQlLow();
        this.audioPeak = other.isAudioPeak();
        this.batteryLow = other.isBatteryLow();
        this.encryptionUnmatch = other.isEncryptionUnmatch();
        this.channelGroupIndex = other.getChannelGroupIndex();
        this.channelSettingIndex = other.getChannelSettingIndex();
        this.bandCode = other.getBandCode();
        this.bandBlockCode = other.getBandBlockCode();

        this.receiverChannel = other.getChannelNumber();
        this.linkQuality = other.getLinkQuality();
        this.remoteSetting = other.getRemoteSetting();
        this.powerSaveStatus = other.getPowerSaveStatus();
        this.metaSync = other.getMetaSync();
        this.afOutput = other.getAFOutput();
        this.commonStatusPowerSWState = other.getCommonStatusPowerSWState();
        this.simukeCode = other.getSimukeCode();

        updateLastTransmitterName();
        mConnectionContinuanceCount = 0;
    }

    /**
     * Update <code>SimpleStatus</code> instance values
     */
    public void update(boolean isReceiverActive, boolean isTransmitterActive, int connectionIndex,
                       int receiverChannelCode, String receiverName, byte transmitterType, String transmitterName, boolean rfOver,
                       boolean rfLow, boolean qlLow, boolean audioPeak, boolean batteryLow, boolean encryptionUnmatch,
                       int channelGroupIndex, int channelSettingIndex, byte bandCode, int bandBlockCode,
                       int linkQualityCode, int remoteSettingCode,
                       int powerSaveStatusCode, int metaSyncCode, int afOutputCode,
                       int commonStatusPowerSWStateCode, int simukeCode) {
        // Read once so the hold test and the reset at the end both see the same value, even if
        // another thread changes the switch in between.
        final boolean connectionContinuanceEnabled = isConnectionContinuanceEnabled();
        if (!isReceiverActive && connectionContinuanceEnabled) {
            // Example with limit 2 and three inactive reports in a row: call one raises the count
            // from 0 to 1 and returns, call two raises it from 1 to 2 and returns, and call three
            // finds 2 > 2 false, so it applies every value. The count is then left at 2, so later
            // inactive reports apply at once until an active report resets it.
            if (getConnectionContinuanceLimit() > mConnectionContinuanceCount) {
                mConnectionContinuanceCount++;
                // do not change anything
                return;
            }
        }
        this.isReceiverActive = isReceiverActive;
        this.isTransmitterActive = isTransmitterActive;
        this.connectionIndex = connectionIndex;
        this.transmitterType = transmitterType;
        this.receiverName = receiverName;
        this.transmitterName = transmitterName;
        this.rfOver = rfOver;
        this.rfLow = rfLow;
        this.qlLow = qlLow;
        this.audioPeak = audioPeak;
        this.batteryLow = batteryLow;
        this.encryptionUnmatch = encryptionUnmatch;
        this.channelGroupIndex = channelGroupIndex;
        this.channelSettingIndex = channelSettingIndex;
        this.bandCode = bandCode;
        this.bandBlockCode = bandBlockCode;

        this.receiverChannel = StatusDecoder.decodeReceiverChannel(receiverChannelCode);
        this.linkQuality = StatusDecoder.decodeLinkQuality(linkQualityCode);
        this.remoteSetting = StatusDecoder.decodeRemoteSetting(remoteSettingCode);
        this.powerSaveStatus = StatusDecoder.decodePowerSaveStatus(powerSaveStatusCode);
        this.metaSync = StatusDecoder.decodeMetaSync(metaSyncCode);
        this.afOutput = StatusDecoder.decodeAFOutput(afOutputCode);
        this.commonStatusPowerSWState = StatusDecoder
                .decodeCommonStatusPowerSWState(commonStatusPowerSWStateCode);
        this.simukeCode = simukeCode;

        // The last transmitter name moves only when the device is ACTIVE and in SYNC; otherwise it
        // keeps the earlier name even though transmitterName has just changed.
        if (powerSaveStatus.equals(PowerSaveStatus.ACTIVE) && metaSync.equals(MetaSync.SYNC)) {
            updateLastTransmitterName();
        }

        // Reset only on an active report or when the hold is off, so the count goes back to 0 once
        // the receiver comes back.
        if (isReceiverActive || !connectionContinuanceEnabled) {
            mConnectionContinuanceCount = 0;
        }

    }

    /**
     * Update <code>SimpleStatus</code> instance to match <code>other</code> instance.
     *
     * @param other
     */
    public void update(SimpleStatus other) {
        // Copies every field from other without the hold check and leaves the hold counter
        // untouched.
        this.isReceiverActive = other.isReceiverActive();
        this.isTransmitterActive = other.isTransmitterActive();
        this.connectionIndex = other.getConnectionIndex();
        this.transmitterType = other.getTransmitterType();
        this.receiverName = other.getReceiverName();
        this.transmitterName = other.getTransmitterName();
        this.rfOver = other.isRfOver();
        this.rfLow = other.isRfLow();
        this.qlLow = other.isQlLow();
        this.audioPeak = other.isAudioPeak();
        this.batteryLow = other.isBatteryLow();
        this.encryptionUnmatch = other.isEncryptionUnmatch();
        this.channelGroupIndex = other.getChannelGroupIndex();
        this.channelSettingIndex = other.getChannelSettingIndex();
        this.bandCode = other.getBandCode();
        this.bandBlockCode = other.getBandBlockCode();
        this.simukeCode = other.getSimukeCode();

        this.receiverChannel = other.getChannelNumber();
        this.linkQuality = other.getLinkQuality();
        this.remoteSetting = other.getRemoteSetting();
        this.powerSaveStatus = other.getPowerSaveStatus();
        this.metaSync = other.getMetaSync();
        this.afOutput = other.getAFOutput();
        this.commonStatusPowerSWState = other.getCommonStatusPowerSWState();

        // Same condition as the field-by-field update: the last name follows only in the ACTIVE
        // and SYNC state.
        if (powerSaveStatus.equals(PowerSaveStatus.ACTIVE) && metaSync.equals(MetaSync.SYNC)) {
            updateLastTransmitterName();
        }
    }

    public boolean isReceiverActive() {
        return this.isReceiverActive;
    }

    public boolean isTransmitterActive() {
        return this.isTransmitterActive;
    }

    public int getConnectionIndex() {
        return this.connectionIndex;
    }

    /**
     * Returns the decoded ReceiverChannel, which both copy paths use as the source of that field.
     */
    public ReceiverChannel getChannelNumber() {
        return receiverChannel;
    }

    public String getReceiverName() {
        return this.receiverName;
    }

    public byte getTransmitterType() {
        return transmitterType;
    }

    public String getTransmitterName() {
        return this.transmitterName;
    }

    public boolean isRfOver() {
        return rfOver;
    }

    public boolean isRfLow() {
        return rfLow;
    }

    public boolean isQlLow() {
        return qlLow;
    }

    public boolean isAudioPeak() {
        return audioPeak;
    }

    public boolean isBatteryLow() {
        return batteryLow;
    }

    public boolean isEncryptionUnmatch() {
        return encryptionUnmatch;
    }

    public int getChannelGroupIndex() {
        return channelGroupIndex;
    }

    public int getChannelSettingIndex() {
        return channelSettingIndex;
    }

    public byte getBandCode() {
        return this.bandCode;
    }

    public int getBandBlockCode() {
        return this.bandBlockCode;
    }

    public int getSimukeCode() {
        return this.simukeCode;
    }

    public LinkQuality getLinkQuality() {
        return linkQuality;
    }

    public RemoteSetting getRemoteSetting() {
        return remoteSetting;
    }

    public PowerSaveStatus getPowerSaveStatus() {
        return powerSaveStatus;
    }

    public MetaSync getMetaSync() {
        return metaSync;
    }

    public AFOutput getAFOutput() {
        return afOutput;
    }

    /**
     * True only for MUTING or UNMUTING; any other decoded value counts as not supported.
     */
    public boolean supportsAFOutput() {
        return afOutput.equals(AFOutput.MUTING)
                || afOutput.equals(AFOutput.UNMUTING);
    }

    public CommonStatusPowerSWState getCommonStatusPowerSWState() {
        return commonStatusPowerSWState;
    }

    @Override
    public String toString() {
        // Lists only some fields; the transmitter type, last transmitter name, link quality,
        // remote setting, power save, meta sync and several codes are left out.
        return "SimpleStatus [isReceiverActive=" + isReceiverActive
                + ", isTransmitterActive=" + isTransmitterActive
                + ", receiverName=" + receiverName
                + ", transmitterName=" + transmitterName
                + ", rfOver=" + rfOver
                + ", rfLow=" + rfLow
                + ", qlLow=" + qlLow
                + ", audioPeak=" + audioPeak
                + ", batteryLow=" + batteryLow
                + ", connectionIndex=" + connectionIndex
                + ", receiverChannel=" + receiverChannel
                + ", channelGroupIndex=" + channelGroupIndex
                + ", channelSettingIndex=" + channelSettingIndex
                + ", bandCode=" + bandCode
                + ", afOutput=" + afOutput
                + "]";
    }

    @Override
    public int hashCode() {
        // Hashes exactly the fields that equals compares, so equal objects get equal hashes.
        // Fields outside equals (transmitter type, band block, encryption mismatch, the decoded
        // statuses other than the channel, and the remaining codes) change neither the result of
        // equals nor the hash. The constants 1231 and 1237 are the values Boolean.hashCode uses
        // for true and false.
        final int prime = 31;
        int result = 1;
        result = prime * result + (audioPeak ? 1231 : 1237);
        // The byte widens with its sign, so negative band codes add negative amounts.
        result = prime * result + bandCode;
        result = prime * result + (batteryLow ? 1231 : 1237);
        result = prime * result + channelGroupIndex;
        result = prime * result + channelSettingIndex;
        result = prime * result + connectionIndex;
        result = prime * result + (isReceiverActive ? 1231 : 1237);
        result = prime * result + (isTransmitterActive ? 1231 : 1237);
        result = prime * result + (qlLow ? 1231 : 1237);
        result = prime * result + ((receiverChannel == null) ? 0 : receiverChannel.hashCode());
        result = prime * result + ((receiverName == null) ? 0 : receiverName.hashCode());
        result = prime * result + (rfLow ? 1231 : 1237);
        // Written inverted, but it gives the same 1231 for true and 1237 for false as the other
        // boolean lines.
        result = prime * result + ((!rfOver) ? 1237 : 1231);
        result = prime * result
                + ((transmitterName == null) ? 0 : transmitterName.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        // Exact class match, so an instance of a subclass never equals a plain SimpleStatus.
        if (getClass() != obj.getClass())
            return false;
        SimpleStatus other = (SimpleStatus) obj;
        if (audioPeak != other.audioPeak)
            return false;
        if (bandCode != other.bandCode)
            return false;
        if (batteryLow != other.batteryLow)
            return false;
        if (channelGroupIndex != other.channelGroupIndex)
            return false;
        if (channelSettingIndex != other.channelSettingIndex)
            return false;
        if (connectionIndex != other.connectionIndex)
            return false;
        if (isReceiverActive != other.isReceiverActive)
            return false;
        if (isTransmitterActive != other.isTransmitterActive)
            return false;
        if (qlLow != other.qlLow)
            return false;
        // Compared with ==, by identity rather than through equals, and null on both sides counts
        // as a match.
        if (receiverChannel != other.receiverChannel)
            return false;
        // Null-aware string check: two nulls match, and a null never matches a non-null name.
        if (receiverName == null) {
            if (other.receiverName != null)
                return false;
        } else if (!receiverName.equals(other.receiverName))
            return false;
        if (rfLow != other.rfLow)
            return false;
        if (rfOver != other.rfOver)
            return false;
        if (transmitterName == null) {
            if (other.transmitterName != null)
                return false;
        } else if (!transmitterName.equals(other.transmitterName))
            return false;
        return true;
    }

    /**
     * Public, so callers can also take the current name as the last name at any time, with no
     * state check.
     */
    public void updateLastTransmitterName() {
        lastTransmitterName = transmitterName;
    }

    public String getLastTransmitterName() {
        return lastTransmitterName;
    }

    /**
     * Takes effect for every instance on its next field-by-field update; the counters already
     * reached are kept as they are.
     */
    public static void setConnectionContinuanceLimit(int connectionContinuanceLimit) {
        synchronized (lock_CONNECTION_CONTINUANCE_LIMIT) {
            CONNECTION_CONTINUANCE_LIMIT = connectionContinuanceLimit;
        }
    }

    /**
     * Read under its own lock, which is separate from the switch's lock, so the two values are not
     * read together as one atomic pair.
     */
    public static int getConnectionContinuanceLimit() {
        synchronized (lock_CONNECTION_CONTINUANCE_LIMIT) {
            return CONNECTION_CONTINUANCE_LIMIT;
        }
    }

    /**
     * Turning this off makes every later field-by-field update apply at once and reset its
     * instance's counter to 0.
     */
    public static void setConnectionContinuanceEnabled(boolean enabled) {
        synchronized (lock_CONNECTION_CONTINUANCE_ENABLED) {
            CONNECTION_CONTINUANCE_ENABLED = enabled;
        }
    }

    public static boolean isConnectionContinuanceEnabled() {
        synchronized (lock_CONNECTION_CONTINUANCE_ENABLED) {
            return CONNECTION_CONTINUANCE_ENABLED;
        }
    }
}
