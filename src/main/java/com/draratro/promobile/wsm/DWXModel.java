package com.draratro.promobile.wsm;

import android.content.Context;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.util.Log;

import com.draratro.bprl.dwxcomms.ChannelScanResults;
import com.draratro.bprl.dwxcomms.DetailedStatus;
import com.draratro.bprl.dwxcomms.IDWXNative;
import com.draratro.bprl.dwxcomms.SimpleStatus;
import com.draratro.bprl.dwxcomms.SnapshotStats;
import com.draratro.bprl.dwxcomms.data.AFOutput;
import com.draratro.bprl.dwxcomms.data.AnalogOutputLevel;
import com.draratro.bprl.dwxcomms.data.AntennaAttenuator;
import com.draratro.bprl.dwxcomms.data.AntennaDCOutput;
import com.draratro.bprl.dwxcomms.data.CommandResult;
import com.draratro.bprl.dwxcomms.data.CommonStatusPowerSWState;
import com.draratro.bprl.dwxcomms.data.DelayAdjust;
import com.draratro.bprl.dwxcomms.data.EncryptionMode;
import com.draratro.bprl.dwxcomms.data.InputLevelStatus;
import com.draratro.bprl.dwxcomms.data.InternalSG;
import com.draratro.bprl.dwxcomms.data.LinkQuality;
import com.draratro.bprl.dwxcomms.data.PhantomStatus;
import com.draratro.bprl.dwxcomms.data.PowerSWLock;
import com.draratro.bprl.dwxcomms.data.PowerSaveStatus;
import com.draratro.bprl.dwxcomms.data.RFPowerStatus;
import com.draratro.bprl.dwxcomms.data.ReceiverChannel;
import com.draratro.bprl.dwxcomms.data.RemoteSetting;
import com.draratro.bprl.dwxcomms.data.SyncSource;
import com.draratro.bprl.dwxcomms.data.TxAttInfo;
import com.draratro.promobile.wsm.util.LogUtility;
import com.draratro.promobile.wsm.util.NetworkHelper;
import com.draratro.promobile.wsm.util.ReadOnlyModeManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * Wraps the native DWX interface and caches three things: the simple status list, the indices of
 * active receivers, and detailed statuses keyed by connection/channel pair.
 */
public class DWXModel {
	
	protected final Logger logger = Logger.getLogger(DWXModel.class);
	
	private static final String TAG = "DWXModel";
	
	/**
	 * Wireless manager.<br>
	 * Used to check if Wi-Fi is connected, and check if this is what is specified in
	 * <code>DetailedStatus</code> and <code>SimpleStatus</code> Continuance checking.
	 */
	private WifiManager wifiManager;

	/** Simple status list.<br> */
	private List<SimpleStatus> statusList;

	/** Indices of simple statuses whose receiver is active and powered on */
	private List<Integer> activeList;

	/** Detailed status map.<br> */
	private Map<ConnectionIDReceiverChannelPair,DetailedStatus> detailedMap;
	private ReadOnlyModeManager readOnlyModeManager;
	private IDWXNative dwxNative;
	private ISimpleStatusSorter sorter;

	/** Reference count to turn on and off the TCP check socket.<br>
	 * This counts how many callers need the TCP check socket and will only deactivate the
	 * TCP check socket when this count has returned to 0.<br> */
	private int tcpSocketReferenceCount;

    private String ipAddress;

    private String multicast;

	private boolean startClean;

    private static final int CONNECTION_CONTINUANCE_LIMIT_MSEC = 10*1000;

	private boolean isInitializingConnection = false;
	private final Object lock_isInitializingConnection = new Object();

	/**
	 * Minimum gap in ms between the end of one native setup and the start of the next. A value of
	 * 0 disables the throttle.
	 */
	private Long initializingDureationInMsec = 0L;
	private final Object lock_initializingDureationInMsec = new Object();

	/**
	 * When the last native setup attempt finished. Starting at 0 lets the first attempt run at
	 * once.
	 */
	private long lastInitializingTime = 0l;

	private final Object lock_tcpSocketReferenceCount = new Object();

	public DWXModel(final IDWXNative dwxNative, final String ipAddress, final String multicast,
					final String temporaryDirectory, final Context context) {
		super();
		this.dwxNative = dwxNative;
        this.ipAddress = ipAddress;
        this.multicast = multicast;
		WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(
				Context.WIFI_SERVICE);
		this.wifiManager = wifiManager;

		// Initialise the detailed status map.
		detailedMap = new HashMap<ConnectionIDReceiverChannelPair,DetailedStatus>();
		startClean = true;
		sorter = new NullSorter();
		tcpSocketReferenceCount = 0;
		// Starts with the TCP socket off to match a reference count of 0.
		dwxNative.enableTCPSocket(false);

		statusList = new ArrayList<SimpleStatus>();
		activeList = new ArrayList<Integer>();
		statusList.clear();
		// updateSimpleStatus must run before initialiseDetailedStatus, which builds its entries
		// from statusList.
		updateSimpleStatus();
		initialiseDetailedStatus();
	}
	
	public long getInitializingDuration(){
		synchronized (lock_initializingDureationInMsec){
			return initializingDureationInMsec;
		}
	}

	public void setInitializingDuration(long duration){
		synchronized (lock_initializingDureationInMsec){
			initializingDureationInMsec = duration;
		}
	}

	/**
	 * Use time to reduce number of {@link IDWXNative#initializeConnection(String, int, String, boolean)}
	 * calls.
	 * 
	 * @param context
	 * @return
	 *      true if it really calls {@link IDWXNative#initializeConnection(String, int, String, boolean)}
	 *      and return true if returned value is true.
	 */
	public boolean initializeConnection(Context context){
		// The flag is checked and claimed under one lock, so only one caller runs the native setup
		// at a time. Concurrent callers get false at once.
		synchronized(lock_isInitializingConnection){
			if(isInitializingConnection){
				Log.i(TAG, "initializeConnection: Already initializing");
				return false;
			}

			long initializingDuration = getInitializingDuration();
			// Example: with a duration of 1600 ms (0.8 of the refresher's 2000 ms) and a last
			// finish at time T, every call before T+1600 returns false.
			if(System.currentTimeMillis() < lastInitializingTime + initializingDuration){
				Log.i(TAG, "initializeConnection: return for time");
				return false;
			}
			// Set before the lock is released. The finally block clears it on every exit from the
			// try, including the early Wi-Fi returns.
			isInitializingConnection = true;
			Log.i(TAG, "initializeConnection: Doing initializeConnection");
		}
		
		try{
			WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(
					Context.WIFI_SERVICE);
			if(wifiManager == null){
				return false;
			}
			WifiInfo wifiInfo = wifiManager.getConnectionInfo();
			if(wifiInfo == null){
				return false;
			}
			boolean wifiEnabled = wifiManager.isWifiEnabled();
			if(wifiEnabled == false || wifiInfo.getSupplicantState().equals(SupplicantState.COMPLETED) == false){
				return false;
			}
	
			// WifiInfo packs the IPv4 address with the first octet in the lowest byte. Example:
			// 0x0A01A8C0 gives 192.168.1.10.
			int ipAddress = wifiInfo.getIpAddress();
			// cIpAddress = ( ip0 & 0xFF ) | ( ( ip1 & 0xFF ) << 8 )
			// | ( ( ip2 & 0xFF ) << 16 ) | ( ( ip3 & 0xFF ) << 24 )
			int ip2 = ( ipAddress >> 16 ) & 0xFF;
			int ip1 = ( ipAddress >> 8 ) & 0xFF;
			int ip0 = ( ipAddress ) & 0xFF;
			int ip3 = ( ipAddress >> 24 ) & 0xFF;
			StringBuilder address = new StringBuilder();
			address.append(ip0).append('.').append(ip1).append('.').append(ip2).append('.').append(ip3);
			String localIpAddressFull = address.toString();
			String bCastAddress = ip0 + "." + ip1 + "." + ip2 + "." + 255;
			boolean result = dwxNative.initializeConnection(localIpAddressFull, 0, bCastAddress, startClean);
			// Only the first call that reaches the native layer passes startClean as true. Later
			// calls pass false whatever the first one returned.
			startClean = false;
			
			return result;
		} finally {
			synchronized (lock_isInitializingConnection) {
				isInitializingConnection = false;
				// Stamped on every exit from the try block, including Wi-Fi failures, so the next
				// attempt always waits the full duration.
				lastInitializingTime = System.currentTimeMillis();
			}
			Log.i(TAG, "initializeConnection: Finishing initializeConnection");
		}
	}

	public ReadOnlyModeManager getReadOnlyModeManager() {
		return readOnlyModeManager;
	}

	/**
	 * Initialises detailed status
	 */
	public void initialiseDetailedStatus() {
		// Does nothing once the map holds any entry. Pairs with an UNKNOWN_CHANNEL channel are
		// skipped, so an all-unknown list leaves the map empty and a later call will try again.
		if ( detailedMap.size() > 0 ) {
			return;
		}

		for ( int i = 0; i < statusList.size(); i++ ) {
			int cID = statusList.get(i).getConnectionIndex();
			ReceiverChannel recChannel = statusList.get(i).getChannelNumber();
			if ( recChannel != ReceiverChannel.UNKNOWN_CHANNEL ) {
				detailedMap.put(new ConnectionIDReceiverChannelPair(cID, recChannel), dwxNative.getDetailedStatus(cID, recChannel));
			}
		}
	}
	
	
	/**
	 * Updates simple status<br>
	 */
	public void updateSimpleStatus() {
		try {
			WifiStatus status = NetworkHelper.getWifiStatus( wifiManager );
			// The static continuance flag is set before the native fetch and is true only when
			// Wi-Fi reports connected.
			SimpleStatus.setConnectionContinuanceEnabled( status.equals( WifiStatus.WiFi_Connected ) );

			// The previous list is handed to the native call, and its result replaces statusList.
			// If anything throws, the error is logged and the old list stays.
			statusList = dwxNative.getSimpleStatusList( statusList );
		} catch (Exception e) {
			LogUtility.outputStackTrace( logger, e );
		}
	}

	/**
	 * Sorts simple status by specified sorter
	 */
	public void sortSimpleStatus() {
		try {
			// Sorting replaces statusList, so indices saved by updateActiveSimpleStatus refer to
			// the old order until that method runs again.
			statusList = sorter.sort( statusList );
		} catch ( Exception e ) {
			LogUtility.outputStackTrace( logger, e );
		}
	}

	/**
	 * Updates only active receivers witch is active and transmitter turned on
	 */
	public void updateActiveSimpleStatus() {
		// Stores positions in statusList, not connection IDs.
		activeList.clear();
		for ( int i = 0; i < statusList.size(); i++ ) {
			SimpleStatus sts = statusList.get( i );
			if ( sts.isReceiverActive() &&
				sts.getCommonStatusPowerSWState().equals( CommonStatusPowerSWState.ON ) ) {
				activeList.add( i );
			}
		}
	}

	/**
	 * Sets simple status sorter to be used when the status list is updating.<br>
	 *
	 * @param sorter
	 */
	public void setStatusSorter(ISimpleStatusSorter sorter) {
		// Passing null keeps the current sorter; it does not reset to NullSorter.
		if (sorter != null) {
			this.sorter = sorter;
		}
	}

	/**
	 * Gets the sorter currently used.
	 *
	 * @return
	 */
	public ISimpleStatusSorter getStatusSorter() {
		return sorter;
	}

	/**
	 * Updates specified detailed status.
	 *
	 * @param cId
	 * @param recChannel
	 */
	public void updateDetailedStatus(int cId, ReceiverChannel recChannel) {
		//Cannot call getDetailed if no receiver is specified...
		if (recChannel == null || recChannel == ReceiverChannel.UNKNOWN_CHANNEL) {
			return;
		}
		
		ConnectionIDReceiverChannelPair cIdReceiverChannel = new ConnectionIDReceiverChannelPair(
				cId, recChannel );

		DetailedStatus detailed = dwxNative.getDetailedStatus( cId, recChannel );
		DetailedStatus prevStatus = detailedMap.get( cIdReceiverChannel );

		WifiStatus status = NetworkHelper.getWifiStatus(wifiManager);
		DetailedStatus.setConnectionContinuanceEnabled( status.equals( WifiStatus.WiFi_Connected ) );
		
		// When none of these conditions hold, the new reading is discarded and the stored entry's
		// count grows by one. Repeated inactive readings therefore keep the old data until the
		// count reaches the limit.
		if( prevStatus == null
			|| detailed.isReceiverActive()
			|| !DetailedStatus.isConnectionContinuanceEnabled()
			|| DetailedStatus.getConnectionContinuanceLimit() <= prevStatus.
				getConnectionContinuanceCount() ){
			//if detailed status has data, then substitute it regardless
			//Or when the continuance count reaches the limit,
			// overwrite the 'previous status' and continue to use the status.
			detailedMap.put( cIdReceiverChannel, detailed );
		} else {
			//as wireless LAN is dropped without the Wi-Fi connected in the previous measurement,
			//don't replace the previous measurement data.
			prevStatus.setConnectionContinuanceCount( prevStatus.getConnectionContinuanceCount() + 1 );
		}
	}

	/**
	 * Gets the simple status list
	 *
	 * @return
	 */
	public List<SimpleStatus> getSimpleStatusList() {
		// Returns the live list, not a copy. updateSimpleStatus and sortSimpleStatus replace it,
		// so a held reference can go stale.
		return statusList;
	}

	/**
	 * Gets the list of only active receivers.
	 *
	 * @return
	 */
	public List<Integer> getActiveReceiverList() {
		// Returns a copy, so callers cannot change activeList.
		return new ArrayList<Integer>( activeList );
	}

	/**
	 * Gets the DetailedStatus associated with the connectionIndex and RecevierChannel passed
	 * through.<br>
	 *
	 * @param connectionIndex
	 * @param receiverChannel
	 * @return detailed status, or a {@link NullDetailedStatus} if a detailed status does not
	 * exist for the connection/channel index pair.
	 */
	public DetailedStatus getDetailedStatus( int connectionIndex,
											   ReceiverChannel receiverChannel) {
		DetailedStatus status = detailedMap.get( new ConnectionIDReceiverChannelPair(
			connectionIndex, receiverChannel) );

		// A missing pair gives a new NullDetailedStatus on every call. It is never stored in the
		// map.
		if( status == null ) {
			status = new NullDetailedStatus( connectionIndex, receiverChannel );
		}

		return status;
	}

	/**
	 *
	 * @param connectionIndex
	 * @return
	 */
	public int getSimukeCode(int connectionIndex) {
		return dwxNative.getCurrentDestinationCode( connectionIndex );
	}

	public DestinationCode getDestinationCodeFromSimukeCode( int simukeCodeBcd ) {
		DestinationCode val = DestinationCode.UNKNOWN;
		// Any code not listed, including negative values, gives UNKNOWN.
		switch( simukeCodeBcd ) {
			case 3:
			case 6:
			case 101:
			case 105:
			case 110:
			case 114:
			case 115:
			case 116:
				val = DestinationCode.J;
				break;
			case 23:
			case 24:
			case 29:
			case 30:
				val = DestinationCode.U;
				break;
			case 36:
			case 40:
			case 44:
			case 48:
			case 53:
				val = DestinationCode.CE;
				break;
			case 132:
				val = DestinationCode.CN;
				break;
		}
		return val;
	}

	/**
	 * Get list of transmitters paired to the current DWX Unit
	 *
	 * @return
	 */
	public List<String> getPairingList(int cID, ReceiverChannel recChannel) {
		// An UNKNOWN_CHANNEL channel returns a new empty list without calling the native layer.
		// Any other channel, including null, is passed through.
		if (recChannel == ReceiverChannel.UNKNOWN_CHANNEL) {
			return new ArrayList<String>();
		} else {
			return dwxNative.getPairingList(cID, recChannel);
		}
	}

	/**
	 * Get the minimum transmitter attenuation for the connected DWX unit.
	 *
	 * @return
	 */
	public int getTxATTMin() {
		return dwxNative.getTxAttMin();
	}

	/**
	 * Get the maximum transmitter attenuation for the connected DWX unit.
	 *
	 * @return
	 */
	public int getTxATTMax() {
		return dwxNative.getTxAttMax();
	}

	/**
	 * Get the step increase for the transmitter attenuation (for the connected DWX unit)
	 *
	 * @return
	 */
	public int getTxATTStep() {
		return dwxNative.getTxAttStep();
	}

	/**
	 * Gets encryption password for the specified receiver.
	 *
	 * @param connectionIndex
	 * @param receiverChannel
	 * @return
	 */
	public String getEncryptionPassword(int connectionIndex, ReceiverChannel receiverChannel) {
		return dwxNative.getEncryptionPassword( connectionIndex, receiverChannel );
	}

	/**
	 * Sets the manager for read only mode.
	 *
	 * @param manager
	 */
	public void setReadOnlyModeManager(ReadOnlyModeManager manager) {
		readOnlyModeManager = manager;
	}
	
	/**
	 * Sets the band for specified receiver.
	 *
	 * @param connectionIndex The target receiver connection index.
	 * @param band
	 * @return
	 */
	public boolean setBand(int connectionIndex, byte band) {
		return dwxNative.setBandSelect( connectionIndex, band );
	}
	
	/**
	 * Sets the group and channel ID for specified receiver/transmitter pair.<br>
	 *
	 * @param connectionIndex The target receiver connection index.
	 * @param channelID The target transmitter channel index.
	 * @param group
	 * @param channel
	 * @return
	 */
	public boolean setGroup(int connectionIndex, ReceiverChannel channelID,
							byte group, int channel) {
		// The cast keeps only the low 8 bits of channel, so 300 becomes 44. The set flag is always
		// 0 here.
		return dwxNative.setGroupAndChannel(connectionIndex, channelID, group, (byte)channel, 0 );
	}
	
	/**
	 * Sets the group and channel ID for specified receiver/transmitter pair.<br>
	 *
	 * @param connectionIndex The target receiver connection index.
	 * @param channelID The target transmitter channel index.
	 * @param group
	 * @param channel
 	 * @param setFlag force set of channel
	 * @return
	 */
	public boolean setChannel(int connectionIndex, ReceiverChannel channelID,
							byte group, int channel, int setFlag ) {
		// Same 8-bit truncation of channel as setGroup; setFlag is passed through unchanged.
		return dwxNative.setGroupAndChannel(connectionIndex, channelID, group, (byte)channel, setFlag);
	}

	/**
	 * Native call to start spectrum scan
	 * @param startChannel First channel to scan
	 * @param endChannel Last channel to scan
	 * @param scanStepFreqKHz Frequency to scan in step
	 * @return
	 */
	public boolean nativeStartSpectrumScan( int connectionIndex, ReceiverChannel channelID,
												Byte startChannel, Byte endChannel, int scanStepFreqKHz, int microsBetweenAverages ){
		return dwxNative.startSpectrumScan( connectionIndex, channelID, startChannel, endChannel, scanStepFreqKHz, microsBetweenAverages );
	}

	public boolean nativeStartClearChannelScan(int connectionIndex, ReceiverChannel receiverChannel,
						byte startChannel, byte endChannel) {
		return dwxNative.startClearChannelScan( connectionIndex, receiverChannel, startChannel, endChannel );
	}

	/**
	 * Native call to get channel scan results
	 * @param connectionIndex The target receiver connection
	 * @param channelID The target receiver channel
	 * @return
	 */
	public ChannelScanResults nativeGetChannelScanResults(int connectionIndex, ReceiverChannel channelID ){
		return dwxNative.getChannelScanResults( connectionIndex, channelID );
	}

	/**
	 * Sets the remote setting on the receiver.<br>
	 *
	 * @param connectionIndex The target receiver connection index.
	 * @param receiverChannel
	 * @param setting
	 * @return
	 */
	public boolean setRemoteSetting( int connectionIndex, ReceiverChannel receiverChannel, RemoteSetting setting ) {
		return dwxNative.setRemoteSetting( connectionIndex, receiverChannel, setting );
	}

	/**
	 * Sets the pairing setting for a transmitter.
	 *
	 * @param connectionIndex The target receiver connection index.
	 * @param receiverChannel
	 * @param index
	 * @param serialnumber
	 * @return
	 */
	public boolean setPairingSelect( int connectionIndex, ReceiverChannel receiverChannel, int index, String serialnumber ) {
		return dwxNative.setPairingSelect( connectionIndex, receiverChannel, index, serialnumber);
	}

	/**
	 * Send the current 'Group and Channel' settings to the transmitter.
	 */
	public boolean sendGPCHToTransmitter( int connectionIndex,  ReceiverChannel receiverChannel ) {
		return dwxNative.sendGroupToTransmitter( connectionIndex, receiverChannel );
	}

	/**
	 * Sets the antenna DC output.
	 *
	 * @param connectionIndex The target receiver connection index.
	 * @param setting
	 * @return 5 if the value could not be sent, 0 if it was successfully sent
	 */
	public int setAntDCOut( int connectionIndex, AntennaDCOutput setting ) {
		// 5 on failure and 0 on success. The int-returning setters below follow the same
		// convention, except setDelayAdjust.
		boolean result = dwxNative.setAntennaDCOutput( connectionIndex, setting );
		if( !result ) {
			return CommandResult.E_RET_ERROR;
		} else {
			return CommandResult.E_RET_NORMAL;
		}
	}

	public int setAntennaAttenuation( int connectionIndex, AntennaAttenuator antenna1, AntennaAttenuator antenna2 ) {
		boolean result = dwxNative.setAntennaAttenuation( connectionIndex, antenna1, antenna2 );
		if( !result ) {
			return CommandResult.E_RET_ERROR;
		} else {
			return CommandResult.E_RET_NORMAL;
		}
	}

	public int setSyncSource( int connectionIndex, SyncSource source ) {
		boolean result = dwxNative.setSyncSource( connectionIndex , source );
		if( !result ) {
			return CommandResult.E_RET_ERROR;
		} else {
			return CommandResult.E_RET_NORMAL;
		}
	}

	public int setDelayAdjust( int connectionIndex, DelayAdjust state ) {
		// The native result is returned as is and is not mapped onto the 0/5 convention.
		return dwxNative.setDelayAdjust( connectionIndex, state );
	}

	public int setAFOutput( int connectionIndex, ReceiverChannel channel, AFOutput afOutput ) {
		boolean result = dwxNative.setAFOutput( connectionIndex, channel, afOutput );
		if( !result ) {
			return CommandResult.E_RET_ERROR;
		} else {
			return CommandResult.E_RET_NORMAL;
		}
	}

	public int setAnalogOutput( int connectionIndex, ReceiverChannel channel,
								   AnalogOutputLevel analogOutputLevel) {
		boolean result = dwxNative.setAnalogOutputLevel( connectionIndex, channel, analogOutputLevel );
		if( !result ) {
			return CommandResult.E_RET_ERROR;
		} else {
			return CommandResult.E_RET_NORMAL;
		}
	}

	public int setPowerSave( int connectionIndex, ReceiverChannel channel, PowerSaveStatus status ) {
		boolean result = dwxNative.setPowerSaveStatus( connectionIndex, channel, status );
		if( !result ) {
			return CommandResult.E_RET_ERROR;
		} else {
			return CommandResult.E_RET_NORMAL;
		}
	}

	public int setReceiverName( int connectionIndex, String name ) {
		boolean result = dwxNative.setReceiverName( connectionIndex, name );
		if( !result ) {
			return CommandResult.E_RET_ERROR;
		} else {
			return CommandResult.E_RET_NORMAL;
		}
	}

	public int setTransmitterName( int connectionIndex, ReceiverChannel channel, String name ) {
		boolean result = dwxNative.setTransmitterName( connectionIndex, channel, name );
		if( !result ) {
			return CommandResult.E_RET_ERROR;
		} else {
			return CommandResult.E_RET_NORMAL;
		}
	}

	public int setRFPower( int connectionIndex, ReceiverChannel channel, RFPowerStatus rfPower ) {
		boolean result = dwxNative.setRFPowerStatus( connectionIndex, channel, rfPower );
		if( !result ) {
			return CommandResult.E_RET_ERROR;
		} else {
			return CommandResult.E_RET_NORMAL;
		}
	}

	public int setInputLevel( int connectionIndex, ReceiverChannel channel, InputLevelStatus inputLevelStatus ) {
		boolean result = dwxNative.setTxMicLineSelect( connectionIndex, channel, inputLevelStatus );
		if( !result ) {
			return CommandResult.E_RET_ERROR;
		} else {
			return CommandResult.E_RET_NORMAL;
		}
	}

	public int setPhantomStatus( int connectionIndex, ReceiverChannel channel, PhantomStatus phantomStatus ){
		boolean result = dwxNative.setPhantomStatus(connectionIndex, channel, phantomStatus);
		if( !result ) {
			return CommandResult.E_RET_ERROR;
		} else {
			return CommandResult.E_RET_NORMAL;
		}
	}

	public int setInternalSG( int connectionIndex, ReceiverChannel channel, InternalSG internalSG ) {
		// UNDEFINED sends nothing to the device and still reports success (0).
		if( internalSG == InternalSG.UNDEFINED ) {
			return CommandResult.E_RET_NORMAL;
		}

		// Only ON_1KHZ maps to true; every other defined value sends false.
		boolean val = ( internalSG == InternalSG.ON_1KHZ );
		boolean result = dwxNative.setInternalSG( connectionIndex, channel, val );
		if( !result ) {
			return CommandResult.E_RET_ERROR;
		} else {
			return CommandResult.E_RET_NORMAL;
		}
	}

	public int setPowerSWLock( int connectionIndex, ReceiverChannel channel, PowerSWLock powerSWLock ) {
		// UNDEFINED sends nothing to the device and still reports success (0).
		if( powerSWLock == PowerSWLock.UNDEFINED ) {
			return CommandResult.E_RET_NORMAL;
		}

		// Only LOCK maps to true; every other defined value sends false.
		boolean val = ( powerSWLock == PowerSWLock.LOCK );
		boolean result = dwxNative.setPowerSWLock( connectionIndex, channel, val );
		if( !result ) {
			return CommandResult.E_RET_ERROR;
		} else {
			return CommandResult.E_RET_NORMAL;
		}
	}

	public int setTxAtt( int connectionIndex, ReceiverChannel channel, int txATT ) {
		boolean result = dwxNative.setTxAtt( connectionIndex, channel, txATT );
		int ret = CommandResult.E_RET_NORMAL;
		if( !result ) {
			ret = CommandResult.E_RET_ERROR;
		}

		logger.debug( "setTxAtt Result:" + ret );
		return ret;
	}


	public int setLCF( int connectionIndex, ReceiverChannel channel, int lcfShifter ) {
		boolean result = dwxNative.setLowCutFilterFrequency( connectionIndex, channel, lcfShifter );
		if( !result ) {
			return CommandResult.E_RET_ERROR;
		} else {
			return CommandResult.E_RET_NORMAL;
		}
	}

	public boolean setEncryptionMode( int connectionIndex, ReceiverChannel channel, EncryptionMode mode ) {
		return dwxNative.setEncryptionMode( connectionIndex, channel, mode );
	}

	public boolean setEncryptionPassword( int connectionIndex, ReceiverChannel channel, String password ) {
		return dwxNative.setEncryptionPassword( connectionIndex, channel, password );
	}

	public boolean reinitialiseConnection( ) {
		return dwxNative.reinitializeConnection();
	}

	public boolean takeSnapshot() {
		return dwxNative.takeSnapshot();
	}

	public boolean writeSnapshot(String sampleStorePathFilename) {
		return dwxNative.writeSnapshot( sampleStorePathFilename );
	}

	public boolean readSnapshot(String sampleStorePathFilename, boolean dive){
		return dwxNative.readSnapshot( sampleStorePathFilename, dive );
	}

	public SnapshotStats getSnapshotStats(){
		return dwxNative.getSnapshotStats();
	}

	public SnapshotStats getReadStats(){
		return dwxNative.getReadStats();
	}

	public PairedStatus getPairedStatus( LinkQuality linkQuality, RemoteSetting remoteSetting ) {
		PairedStatus pairedStatus = PairedStatus.UNDEFINE;
		// A remote setting of ON with a lost or undefined link counts as lost, and ON with any
		// other link counts as established. PAIRING counts as pairing now. Any other value,
		// including null, counts as off, so the initial UNDEFINE is always replaced.
		if ( remoteSetting == RemoteSetting.ON ) {
			if ( linkQuality == LinkQuality.LINK_QUALITY_LINK_LOST ||
				 linkQuality == LinkQuality.LINK_QUALITY_UNDEFINED ) {
				pairedStatus = PairedStatus.PAIRED_LOST;
			} else {
				pairedStatus = PairedStatus.PAIRED_ESTABLISH;
			}
		} else if ( remoteSetting == RemoteSetting.PAIRING ) {
			pairedStatus = PairedStatus.PAIRING_NOW;
		} else {
			pairedStatus = PairedStatus.PAIRED_OFF;
		}

		return pairedStatus;
	}

	public List<Short> getRfPowerTable( int connectionIndex, ReceiverChannel channel ) {
		return dwxNative.getRfPowerTable( connectionIndex, channel );
	}

	public int getInputLevelTable( int connectionIndex, ReceiverChannel channel ) {
		return dwxNative.getInputLevelTable( connectionIndex, channel );
	}

	public List<Integer> getLcfTable( int connectionIndex, ReceiverChannel channel ) {
		return dwxNative.getLcfTable( connectionIndex, channel );
	}

	public TxAttInfo getTxAttInfo( int connectionIndex, ReceiverChannel channel ) {
		return dwxNative.getTxAttInfo( connectionIndex, channel );
	}

	public int getPhantomTable( int connectionIndex, ReceiverChannel channel ) {
		return dwxNative.getPhantomTable( connectionIndex, channel );
	}

	public void incrementTCPSocketReferenceCount(){
		synchronized (lock_tcpSocketReferenceCount) {
			int oldCount = tcpSocketReferenceCount;
			++tcpSocketReferenceCount;
			// Only the change from 0 to 1 enables the socket. Further increments only add to the
			// count.
			if(oldCount == 0){
				dwxNative.enableTCPSocket(true);
			}
		}
	}

	/**
	 * Decrements the reference count and checks if we can turn off the TCP check socket.
	 */
	public void decrementTCPSocketReferenceCount() {
		synchronized (lock_tcpSocketReferenceCount) {
			// Extra decrements are ignored, so the count never goes below 0.
			if(tcpSocketReferenceCount <= 0){
				//if we fall below zero then not enabled the socket...
				return;
			}
			--tcpSocketReferenceCount;
			// The socket is disabled only when the last holder releases it.
			if(tcpSocketReferenceCount == 0) {
				dwxNative.enableTCPSocket(false);
			}
		}
	}

	
	public static int getConnectionContinuanceLimitMsec() {
		return CONNECTION_CONTINUANCE_LIMIT_MSEC;
	}
}
