package com.draratro.bprl.dwxcomms;

/**
 * Collects statistics data for snapshot view.
 */
public class SnapshotStats {
    /**
     * Immutable snapshot. All counts are stored as passed in, with no checks on their range or on
     * how they relate to each other.
     */
    private final int receiverCount;
    private final int activeReceiverCount;
    private final int activeTransmitterCount;
    private final int pairedTransmitterCount;

    private final int changeCount;

    public SnapshotStats(int receiverCount, int activeReceiverCount, int activeTransmitterCount, int pairedTransmitterCount, int changeCount) {
        this.receiverCount = receiverCount;
        this.activeReceiverCount = activeReceiverCount;
        this.activeTransmitterCount = activeTransmitterCount;
        this.pairedTransmitterCount = pairedTransmitterCount;
        this.changeCount = changeCount;
    }

    /**
     * Total reception slots count.
     *
     * @return total reception slots count
     */
    public int getReceiverCount() {
        return receiverCount;
    }

    /**
     * Active receiver sessions count.
     *
     * @return active receiver sessions count
     */
    public int getActiveReceiverCount() {
        return activeReceiverCount;
    }

    /**
     * Active transmitter sessions count.
     *
     * @return active transmitter sessions count
     */
    public int getActiveTransmitterCount() {
        return activeTransmitterCount;
    }

    /**
     * Returned exactly as given to the constructor.
     */
    public int getPairedTransmitterCount() {
        return pairedTransmitterCount;
    }

    /**
     * Returned exactly as given to the constructor; this class never computes or changes it.
     */
    public int getChangeCount() {
        return changeCount;
    }

    @Override
    public String toString() {
        return "SnapshotStats [receiverCount=" + receiverCount + ", activeReceiverCount=" + activeReceiverCount + ", activeTransmitterCount="
                + activeTransmitterCount + ", pairedTransmitterCount=" + pairedTransmitterCount + ", changeCount=" + changeCount + "]";
    }
}
