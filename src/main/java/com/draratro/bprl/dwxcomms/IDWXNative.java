package com.draratro.bprl.dwxcomms;

import com.draratro.bprl.dwxcomms.data.AFOutput;
import com.draratro.bprl.dwxcomms.data.AnalogOutputLevel;
import com.draratro.bprl.dwxcomms.data.AntennaAttenuator;
import com.draratro.bprl.dwxcomms.data.AntennaDCOutput;
import com.draratro.bprl.dwxcomms.data.DelayAdjust;
import com.draratro.bprl.dwxcomms.data.EncryptionMode;
import com.draratro.bprl.dwxcomms.data.InputLevelStatus;
import com.draratro.bprl.dwxcomms.data.PhantomStatus;
import com.draratro.bprl.dwxcomms.data.PowerSaveStatus;
import com.draratro.bprl.dwxcomms.data.RFPowerStatus;
import com.draratro.bprl.dwxcomms.data.ReceiverChannel;
import com.draratro.bprl.dwxcomms.data.RemoteSetting;
import com.draratro.bprl.dwxcomms.data.SyncSource;
import com.draratro.bprl.dwxcomms.data.SystemEnvironmentInfo;
import com.draratro.bprl.dwxcomms.data.TxAttInfo;

import java.util.List;

/**
 * @brief Interface to the native DWX communication library
*/

public interface IDWXNative {
    
    /**
     * @brief Initializes the connection.
     * @return true: connected
     */
    boolean initializeConnection(String host, Integer port, String broadcastAddress, boolean bVersion3);


    /**
     * @brief Re-initializes the connection.
     *
     * @return Result of re-initialize connection (true: success, false: fail)
     */
    boolean reinitializeConnection();

    /**
     * @brief Enables or disables the use of the TCP socket.
     * @param bEnable
     * True to enable TCP/IP socket communications, False otherwise.
     */
     void enableTCPSocket(boolean bEnable);
    
    /**
     * @brief Retrieve the PairingList.
     * @param connectionIndex
     * Connection number
     * @param receiverChannel
     * Channel of the specified receiver
     * @return
     * PairingList
     */
    List<String> getPairingList( int connectionIndex, ReceiverChannel receiverChannel );


    /**
     * @brief Query the receiver's ChannelScan results
     * @param connectionIndex Connection number
     * @param receiverChannel Channel of the specified receiver
     * @return Channel scan results
     */
    ChannelScanResults getChannelScanResults( int connectionIndex, ReceiverChannel receiverChannel );

    /**
     * @brief Set manual pairing selection
     * @param connectionIndex  Connection number
     * @param receiverChannel Channel of the specified receiver
     * @param txUserIndex Transmitter user number
     * @param transmitterName Name of the transmitter
     * @return true: success, false: error
     */
    boolean setPairingSelect( int connectionIndex,ReceiverChannel receiverChannel,  int txUserIndex, String transmitterName );

    /**
     * @brief Set manual pairing mode completed
     * @param connectionIndex Connection number
     * @param receiverChannel Channel of the specified receiver
     * @return true: success, false: error
     */
    boolean setPairingComplete( int connectionIndex, ReceiverChannel receiverChannel);

    /**
     * @brief Set wireless microphone transmitter group and channel code.
     * @param connectionIndex  Connection number
     * @param receiverChannel Channel of the specified receiver
     * @param group Transmitter group number
     * @param channel Channel index
     * @param setFlag Force set of channel
     */
    boolean setGroupAndChannel( int connectionIndex, ReceiverChannel receiverChannel,
                                    byte group, byte channel, int setFlag );

    /**
     * @brief Retrieve the detailed status.
     * @param connectionIndex
     * connection index that identifies the receiver
     * @param receiverChannel
     * Channel of the specified receiver
     * @return
     * Detailed status of the specified device and channel
     */
    DetailedStatus getDetailedStatus( int connectionIndex, ReceiverChannel receiverChannel  );

    /**
     * @brief Retrieve the current receiver RF power table
     * @param connectionIndex Connection number
     * @param receiverChannel Channel of the specified receiver
     * @return Current receiver RF power table
     */
    List<Short> getRfPowerTable( int connectionIndex, ReceiverChannel receiverChannel );

    /**
     * @brief Retrieve the table of valid LCF Frequency settings
     * @param connectionIndex Connection number
     * @param receiverChannel Channel of the specified receiver
     * @return Table of valid LCF Frequency settings
     */
    List<Integer> getLcfTable( int connectionIndex, ReceiverChannel receiverChannel );

    /**
     * @brief Retrieve the table of valid PHANTOM SUPPLY settings
     * @param connectionIndex Connection number
     * @param receiverChannel Channel of the specified receiver
     * @return Table of valid PHANTOM SUPPLY settings
     */
    int getPhantomTable( int connectionIndex, ReceiverChannel receiverChannel );

    /** 
     * @brief Retrieve the table of valid INPUT LEVEL settings
     * @param connectionIndex Connection number
     * @param receiverChannel Channel of the specified receiver
     * @return Table of valid INPUT LEVEL settings
     */
    int getInputLevelTable( int connectionIndex, ReceiverChannel receiverChannel );

    /// @brief Changes the selected transmitter's name.
    /// @param connectionIndex
    ///   Connection number
    /// @param receiverChannel
    ///   Channel of the specified receiver
    /// @param name
    ///   New name to be set for specified transmitter/channel
    /// @return true if successful, otherwise false

    boolean setTransmitterName( int connectionIndex,  ReceiverChannel receiverChannel, String name );

    /**
     * Takes no channel argument, so the name applies to the receiver on this connection as a
     * whole. setTransmitterName(), by contrast, targets one channel.
     */
    boolean setReceiverName(int connectionIndex, String name);

    /**
     * @brief Set the power save status.
     * @param connectionIndex
     * Connection number
     * @param receiverChannel
     * Channel of the specified receiver
     * @param pwrStatus
     * Specified power save status
     * @return
     * Result of setting the power save status
     */
    boolean setPowerSaveStatus( int connectionIndex, ReceiverChannel receiverChannel,
                                   PowerSaveStatus pwrStatus );

    /**
     * @brief Set the remote setting.
     * @param connectionIndex
     * Connection number
     * @param receiverChannel
     * Channel of the specified receiver
     * @param remoteSetting
     * Specified remote setting
     * @return
     * Result of setting the remote setting
     */
    boolean setRemoteSetting( int connectionIndex, ReceiverChannel receiverChannel,
                                 RemoteSetting remoteSetting );
 
    /**
     * @param connectionIndex
     * Connection number
     * @param receiverChannel
     * Channel of the specified receiver
     * @param rfPwrStatus
     * Specified RF Power
     * @return Result of setting the RF Power
     */
    boolean setRFPowerStatus( int connectionIndex, ReceiverChannel receiverChannel,
                                      RFPowerStatus rfPwrStatus );

    /**
     * @param connectionIndex
     * Connection number
     * @param receiverChannel
     * Channel of the specified receiver
     * @param lcfFilterFrequency
     * Specified filter frequency
     * @return Result of setting the filter frequency
     */
    boolean setLowCutFilterFrequency( int connectionIndex, ReceiverChannel receiverChannel,
                                              int lcfFilterFrequency );

    /**
     * @brief Sets the INPUT LEVEL status.
     * @param connectionIndex
     * Connection number
     * @param receiverChannel
     * Channel of the specified receiver
     * @param micLineStatus
     * INPUT LEVEL status
     * @return
     * Result of setting the status: true : success、 false: error
     */
    boolean setTxMicLineSelect( int connectionIndex, ReceiverChannel receiverChannel,
                                       InputLevelStatus micLineStatus );

    /**
     * @brief Resets the battery time.
     * @param connectionIndex
     * Connection number
     * @param receiverChannel
     * Channel of the specified receiver
     * @return Result of resetting the battery time
     */
    boolean setBatteryTimeReset( int connectionIndex, ReceiverChannel receiverChannel);

    /**
     * @brief Sets receiver's INTERNAL SG status.
     * @param connectionIndex
     * Connection number
     * @param receiverChannel
     * Channel of the specified receiver
     * @param internalSG
     * True to enable INTERNAL SG
     * @return
     * Result of the operation: true : success、 false: error
     */
    boolean setInternalSG( int connectionIndex, ReceiverChannel receiverChannel,
                                  boolean internalSG );

    /**  
     * @brief Sets receiver's POWER SW LOCK status.
     * @param connectionIndex
     * Connection number
     * @param receiverChannel
     * Channel of the specified receiver
     * @param powerSwLock
     * True to enable POWER SW LOCK
     * @return
     * Result of the operation: true : success、 false: error
     */
    boolean setPowerSWLock( int connectionIndex, ReceiverChannel receiverChannel,
                                   boolean powerSwLock );

    /**
     * @brief Sets the SYNC SOURCE for the specified connection.
     * @param connectionIndex Connection number
     * @param syncSource SyncSource
     * @return Result
     */
    boolean setSyncSource( int connectionIndex, SyncSource syncSource );

    /**
     * @brief Sets the delay adjustment for the specified connection.
     * @param connectionIndex Connection number
     * @param delayAdjust DelayAdjust
     * @return Result
     */
    int setDelayAdjust( int connectionIndex, DelayAdjust delayAdjust );

    /**
     * @brief Sets the Antenna attenuation
     * @param connectionIndex Connection number
     * @param antAttA Antenna attenuation A setting
     * @param antAttB Antenna attenuation B setting
     * @return Result
     */
    boolean setAntennaAttenuation( int connectionIndex,
                                          AntennaAttenuator antAttA,
                                          AntennaAttenuator antAttB );

    /**
     * @param connectionIndex
     * Connection number
     * @param antDCout
     * New antenna DC output setting
     * @return Result of setting the antenna DC output
     */
    boolean setAntennaDCOutput( int connectionIndex, AntennaDCOutput antDCout);

    /**
     * @brief Sets the output level for the receiver's analog-audio.
     * @param connectionIndex  Connection number
     * @param receiverChannel  Channel of the specified receiver
     * @param analogOutLevel New analog-audio output level
     * @return Result of setting analog-audio output level
     */
    boolean setAnalogOutputLevel( int connectionIndex, ReceiverChannel receiverChannel,
                                         AnalogOutputLevel analogOutLevel );

    /**
     * @brief Sets the encryption mode.
     * @param connectionIndex  Connection number
     * @param receiverChannel  Channel of the specified receiver
     * @param encryptionState Encryption mode
     * @return result
     */
    boolean setEncryptionMode( int connectionIndex, ReceiverChannel receiverChannel,
                                      EncryptionMode encryptionState );

    /// @brief Sets the phantom status.
    /// @param connectionIndex Connection number
    /// @param receiverChannel Channel of the specified receiver
    /// @param phantomStatus New phantom supply status.
    /// @return Result
    boolean setPhantomStatus(int connectionIndex, ReceiverChannel receiverChannel, PhantomStatus phantomStatus);

    /**
     * The version string is queried per connection, so each connected receiver can report its own
     * value.
     */
    String getSystemVersion(int connectionIndex);


    /**
     * @brief Set attenuation for the transmitter at the channel.
     * @param connectionIndex connection index that identifies the receiver
     * @param receiverChannel Channel of the specified receiver
     * @param nAttenuationValue The target attenuation value
     * @return True if successful, False if not.
     */
    boolean setTxAtt( int connectionIndex, ReceiverChannel receiverChannel, int nAttenuationValue );

    /**
     * @brief Sets band selection.
     * @param connectionIndex  Connection number
     * @param nBandBlock selection of band
     * @return true - OK.
     */
    boolean setBandSelect(int connectionIndex, byte nBandBlock);


    /**
     * @brief Retrieve a TxAttInfo object.
     * @param connectionIndex connection index
     * @param receiverChannel Channel of the specified receiver
     * @return TxAttInfo
     */
    TxAttInfo getTxAttInfo( int connectionIndex, ReceiverChannel receiverChannel  );

    /**
     * @brief Retrieves the maximum valid attenuation value.
     * @return Maximum valid attenuation
     */
     int getTxAttMax();

     /**
     * @brief Retrieves the minimum valid attenuation value.
     * @return Minimum valid attenuation
     */
    int getTxAttMin();

    /**
     * @brief Retrieves the step size for valid attenuation values.
     * @return Attenuation step
     */
     int getTxAttStep();

    /**
     * @brief Retrieve the destination code of specific connection.
     * @param connectionIndex  Connection number
     * @return Destination code of specific connection
     */
     byte getDestinationCode(int connectionIndex);

    /**
    * @brief Retrieve the current destination code of specific connection.
    * @param connectionIndex  Connection number
    * @return Current destination code of specific connection
    */
    int getCurrentDestinationCode(int connectionIndex);

    /**
     * @brief Retrieve the encryption password
     * @param connectionIndex connection number
     * @param receiverChannel  Channel of specified receiver
     * @return Encryption password
     */
    String getEncryptionPassword( int connectionIndex, ReceiverChannel receiverChannel);

    /**
     * @brief Set the encryption password
     * @param connectionIndex connection number
     * @param receiverChannel  Channel of specified receiver
     * @param encKey encryption password
     * @return Result
     */
    boolean setEncryptionPassword( int connectionIndex, ReceiverChannel receiverChannel, String encKey );


    /**
     * @brief Send the group to the transmitter.
     * @param connectionIndex connection number
     * @param receiverChannel  Channel of specified receiver
     * @return True if successful, False if not.
     */
    boolean sendGroupToTransmitter( int connectionIndex, ReceiverChannel receiverChannel );


    /**
     * @brief Start a clear channel scan.
     *
     * @param connectionIndex
     *   Connection number
     * @param receiverChannel
     *   Channel of the specified receiver
     * @param startTxIdx
     *   The first transmitter in the range you want to scan.
     * @param endTxIdx
     *   The last transmitter in the range you want to scan.
     * @return
     *   true: success、 false:error
     */
    boolean startClearChannelScan( int connectionIndex, ReceiverChannel receiverChannel,
                                      byte startTxIdx, byte endTxIdx );

    /**
     * @brief Start a spectrum scan.
     * @param connectionIndex Connection number
     * @param receiverChannel Channel of the specified receiver
     * @param startTxIdx The first transmitter in the range you want to scan.
     * @param endTxIdx The last transmitter in the range you want to scan.
     * @param startFreqKHz The starting frequency you want to scan.
     * @param endFreqKHz The ending frequency you want to scan.
     * @return true: success, false: error
     */
    boolean startSpectrumScan( int connectionIndex,  ReceiverChannel receiverChannel,
                               byte startTxIdx, byte endTxIdx, int startFreqKHz,
                               int endFreqKHz);


    /**
     * @brief Sets the audio output status (AF Output) for the specified receiver.
     * @param connectionIndex Connection number
     * @param receiverChannel Channel of the specified receiver
     * @param afOutState AF Output status for the specified receiver/channel
     * @return  Result of setting AF Output  true: success、 false: error
     */
    boolean setAFOutput( int connectionIndex, ReceiverChannel receiverChannel, AFOutput afOutState );

    /**
     * @brief Snapshot statistics
     * @return Snapshot statistics
     */
    SnapshotStats getSnapshotStats();

    /**
     * @brief Read statistics
     * @return Read statistics
     */
    SnapshotStats getReadStats();

    /**
     * @brief take snapshot
     * @return result
     */
    boolean takeSnapshot();

    /**
     * @brief write snapshot
     * @param snapPath path to write to
     * @return result
     */
    boolean writeSnapshot(String snapPath);

    /**
     * @brief read snapshot
     * @param readPath path to read from
     * @param isSimuKit
     * @return result
     */
    boolean readSnapshot(String readPath, boolean isSimuKit);

    /**
     * @brief get System Environment Info
     * @return SystemEnvironmentInfo
     */
  SystemEnvironmentInfo getSystemEnvironmentInfo();


   /**
    * Takes a list of SimpleStatus and returns a list of SimpleStatus.
    */
   List<SimpleStatus> getSimpleStatusList(List<SimpleStatus > statusList);
}
