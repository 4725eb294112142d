/*
 * Holds the detailed status of one receiver channel on one connection and keeps it current with a
 * polling thread, which startBackgroundUpdating starts and stopBackgroundUpdating interrupts.
 * Every 100 ms the thread asks the DWXModel to refresh and return the status and calls
 * modelChanged on each listener. It also calls staticDataChanged when the injected properties
 * report a change against the previous poll. Getters read the latest status. Most setters compare
 * the requested value with it and forward only a differing value to the DWXModel, returning the
 * DWXModel's result. Until the first poll, the status is a NullDetailedStatus for the same
 * connection and channel.
 */
package com.draratro.promobile.wsm;

import com.draratro.bprl.dwxcomms.DetailedStatus;
import com.draratro.bprl.dwxcomms.data.AFOutput;
import com.draratro.bprl.dwxcomms.data.AnalogOutputLevel;
import com.draratro.bprl.dwxcomms.data.AntennaAttenuator;
import com.draratro.bprl.dwxcomms.data.AntennaDCOutput;
import com.draratro.bprl.dwxcomms.data.CommandResult;
import com.draratro.bprl.dwxcomms.data.DelayAdjust;
import com.draratro.bprl.dwxcomms.data.EncryptionMode;
import com.draratro.bprl.dwxcomms.data.InputLevelStatus;
import com.draratro.bprl.dwxcomms.data.InternalSG;
import com.draratro.bprl.dwxcomms.data.PhantomStatus;
import com.draratro.bprl.dwxcomms.data.PowerSWLock;
import com.draratro.bprl.dwxcomms.data.PowerSaveStatus;
import com.draratro.bprl.dwxcomms.data.RFPowerStatus;
import com.draratro.bprl.dwxcomms.data.ReceiverChannel;
import com.draratro.bprl.dwxcomms.data.SyncSource;
import com.draratro.bprl.dwxcomms.data.TxAttInfo;
import com.draratro.promobile.wsm.fragment.property.AbstractProperty;
import com.draratro.promobile.wsm.fragment.property.IDetailedStatusProperty;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * Model for the detailed status of one receiver channel. Polls the status in a background
 * thread and notifies its listeners; setters forward changes to the DWXModel.
 */
public class DetailedDeviceModel {

	protected final Logger logger = Logger.getLogger(DetailedDeviceModel.class);
	private final int connectionID;
	private final ReceiverChannel receiverChannel;
	private final DWXModel dwxModel;
	/**
	 * The latest status. Every getter and most setters read it.
	 */
	private DetailedStatus newStatus;
	/**
	 * Status from the previous poll. It stays null until the first loop pass ends, so the first
	 * pass always reports staticDataChanged.
	 */
	private DetailedStatus oldStatus;
	private List<DetailedDeviceModelListener> listenerList;
	/**
	 * Also the divisor that turns the connection continuance limit from milliseconds into a count
	 * of loop passes.
	 */
	private static final int UPDATE_LOOP_SLEEP_MS = 100;
	private Thread updateThread;
	
	/**
	 * Properties that staticDataNeedsUpdate asks whether a status change touches static data.
	 */
	private List<AbstractProperty> propertyList;

	public DetailedDeviceModel(DWXModel dwxModel, int connectionID, ReceiverChannel receiverChannel, List<AbstractProperty> propertyList) {
		this.dwxModel = dwxModel;
		this.connectionID = connectionID;
		this.receiverChannel = receiverChannel;
		this.propertyList = propertyList;
		
		this.listenerList = new ArrayList<DetailedDeviceModelListener>();
		// NullObject detailed status (All 'Unavailable')
		newStatus = new NullDetailedStatus(connectionID, receiverChannel);
		
		// This limit is static on DetailedStatus, so every new model sets it again. It counts 100
		// ms passes: 3000 ms gives 30, and 250 ms truncates to 2.
		DetailedStatus.setConnectionContinuanceLimit(DWXModel.getConnectionContinuanceLimitMsec() / UPDATE_LOOP_SLEEP_MS);
	}
	
	public boolean isReadOnly() {
		return dwxModel.getReadOnlyModeManager().appIsInReadOnlyMode();
	}

	public void startBackgroundUpdating() {

		// Listeners are called on this thread, not on the caller's thread.
		updateThread = new Thread() {
			@Override
			public void run() {

				while (!Thread.currentThread().isInterrupted()) {

					// The refresh must run before the read, or the same status would be read
					// again.
					dwxModel.updateDetailedStatus(connectionID, receiverChannel);
					newStatus = dwxModel.getDetailedStatus(connectionID, receiverChannel);
					notifyChangeModelListeners();
					// This comparison must come before oldStatus is overwritten, or it would
					// compare the status with itself.
					if (staticDataNeedsUpdate(newStatus, oldStatus)) {
						notifyStaticChangeModelListeners();
					}
					oldStatus = newStatus;
					try {
						Thread.sleep(UPDATE_LOOP_SLEEP_MS);
					} catch (InterruptedException e) {
						// Sleep clears the interrupt flag when it throws. Setting the flag again
						// makes the while condition end the loop.
						Thread.currentThread().interrupt();
					}
				}
			}
		};

		updateThread.start();
	}

	/**
	 * Returns true when either status is null. Otherwise it ORs the answers of all properties, and
	 * an empty property list gives false.
	 */
	public boolean staticDataNeedsUpdate(DetailedStatus newStatus2,
			DetailedStatus oldStatus2) {
		
		if ((oldStatus2 == null) || newStatus2 == null) {
			return true;
		}
		
		// every property is asked, even after one has reported a change
		boolean needsUpdate = false;
		for (IDetailedStatusProperty property : this.propertyList) {
			needsUpdate |= property.needsToUpdateStaticData(newStatus2, oldStatus2);
		}
		
		return needsUpdate;
	}

	/**
	 * Only sets the interrupt flag and does not wait. The thread finishes its current pass before
	 * it exits, and a call before startBackgroundUpdating does nothing.
	 */
	public void stopBackgroundUpdating() {
		if (updateThread != null) {
			updateThread.interrupt();
		}
	}
	
	public boolean isThreadAlive() {
		if (updateThread == null) {
			return false;
		} else {
			// Reports true while the thread runs and also while its interrupt flag reads as set.
			return updateThread.isAlive() || updateThread.isInterrupted();
		}
	}

	public void addModelListener(DetailedDeviceModelListener l) {
		listenerList.add(l);
	}

	private void notifyChangeModelListeners() {

		for (DetailedDeviceModelListener l : listenerList) {
			l.modelChanged(this);
		}

	}
	
	private void notifyStaticChangeModelListeners() {
		for (DetailedDeviceModelListener l : listenerList) {
			l.staticDataChanged(this);
		}
	}
	
	public boolean isReceiverActive() {
		return newStatus.isActive();
	}

	/**
	 * A transmitter in SLEEP counts as active just as one in ACTIVE does. Every other power save
	 * value gives false.
	 */
	public boolean isTransmitterActive() {
		return (newStatus.getPowerSaveStatus() == PowerSaveStatus.ACTIVE)
				|| (newStatus.getPowerSaveStatus() == PowerSaveStatus.SLEEP);
	}

	public boolean isPaired() {
		// The DWXModel maps link quality and remote setting to a pairing state. Only
		// PAIRED_ESTABLISH counts, so PAIRED_LOST or PAIRING_NOW give false.
		PairedStatus ps = dwxModel.getPairedStatus(newStatus.getLinkQuality(),newStatus.getRemoteSetting());
		return ps.equals(PairedStatus.PAIRED_ESTABLISH);
	}

	public boolean isMic() {
		boolean isMic = false;
		// An inactive transmitter gives false whatever its type. When active, only the four listed
		// transmitter types count as microphones.
		if (isTransmitterActive()) {
			switch (newStatus.getTransmitterType()) {
			case DWM_01 :
			case DWM_02 :
			case DWM_02N :
			case DWM_03N :
				isMic = true;
				break;
			default:		
				isMic = false;
			}
		}
		return isMic;
	}

	public int getSimukeCode() {
		return newStatus.getSimukeCode();
	}

	/**
	 * The destination is derived from the simuke code by the DWXModel.
	 */
	public DestinationCode getDestinationCode() {
		return dwxModel.getDestinationCodeFromSimukeCode(newStatus.getSimukeCode());
	}

	public DetailedStatus getStatus() {
		return newStatus;
	}

	public boolean isEncryptionUnmatch() {
		return newStatus.isEncryptionUnmatch();
	}
	
	public int setReceiverName(String name) {
		// The name must not be null. The receiver name is sent for the connection alone, without
		// the channel.
		if (!name.equals(newStatus.getReceiverName())) {
			return this.dwxModel.setReceiverName(connectionID, name);
		}
		return CommandResult.E_RET_NO_CHANGE;
	}

	public int setPowerSaveStatus(PowerSaveStatus status) {
		if (status != newStatus.getPowerSaveStatus()) {
			return this.dwxModel.setPowerSave(connectionID, receiverChannel, status);
		}
		return CommandResult.E_RET_NO_CHANGE;

}

	public int setAntAttA(AntennaAttenuator att) {
		if (att != newStatus.getAntAttA()) {
			// The DWXModel call sets both attenuators together, so the unchanged B value is sent
			// again as the current status reports it.
			return this.dwxModel.setAntennaAttenuation(connectionID, att, newStatus.getAntAttB());
		}
		return CommandResult.E_RET_NO_CHANGE;
	}

	public int setAntAttB(AntennaAttenuator att) {
		if (att != newStatus.getAntAttB()) {
			// Mirrors setAntAttA: the current A value goes along with the new B value.
			return this.dwxModel.setAntennaAttenuation(connectionID, newStatus.getAntAttA(), att);
		}
		return CommandResult.E_RET_NO_CHANGE;
	}

	/**
	 * DC output, sync source and delay adjust are sent per connection, with no channel.
	 */
	public int setAntDCOut(AntennaDCOutput setting) {
		if (setting != newStatus.getAntDCOut()) {
			return this.dwxModel.setAntDCOut(connectionID, setting);
		}
		return CommandResult.E_RET_NO_CHANGE;
	}

	public int setSyncSource(SyncSource src) {
		if (src != newStatus.getSyncSource()) {
			return this.dwxModel.setSyncSource(connectionID, src);
		}
		return CommandResult.E_RET_NO_CHANGE;
	}

	public int setDelayAdjust(DelayAdjust setting) {
		if (setting != newStatus.getDelayAdjust()) {
			return this.dwxModel.setDelayAdjust(connectionID, setting);
		}
		return CommandResult.E_RET_NO_CHANGE;
	}

	public int setAFOutput(AFOutput setting) {
		if (setting != newStatus.getAFOutput()) {
			return this.dwxModel.setAFOutput(connectionID, receiverChannel, setting);
		}
		return CommandResult.E_RET_NO_CHANGE;
	}

	public int setAnalogOutput(AnalogOutputLevel setting) {
		if (setting != newStatus.getAnalogOutputLevel()) {
			return this.dwxModel.setAnalogOutput(connectionID, receiverChannel, setting);
		}
		return CommandResult.E_RET_NO_CHANGE;
	}

	public int setTransmitterName(String name) {
		if (!name.equals(newStatus.getTransmitterName())) {
			return this.dwxModel.setTransmitterName(connectionID, receiverChannel, name);
		}
		return CommandResult.E_RET_NO_CHANGE;
	}

	public int setRFPower(RFPowerStatus status) {
		if (status != newStatus.getRfPowerStatus()) {
			return this.dwxModel.setRFPower(connectionID, receiverChannel, status);
		}
		return CommandResult.E_RET_NO_CHANGE;
	}

	public int setInputLevel(InputLevelStatus status) {
		if (status != newStatus.getInputLevelStatus()) {
			return this.dwxModel.setInputLevel(connectionID, receiverChannel, status);
		}
		return CommandResult.E_RET_NO_CHANGE;
	}

	public int setPhantomStatus(PhantomStatus status) {
		if (status != newStatus.getPhantomStatus()) {
			return this.dwxModel.setPhantomStatus(connectionID, receiverChannel, status);
		}
		return CommandResult.E_RET_NO_CHANGE;
	}

	public int setInternalSG(InternalSG sg) {
		if (sg != newStatus.getInternalSG()) {
			return this.dwxModel.setInternalSG(connectionID, receiverChannel, sg);
		}
		return CommandResult.E_RET_NO_CHANGE;
	}

	public int setPowerSWLock(PowerSWLock lock) {
		if (lock != newStatus.getPowerSWLock()) {
			return this.dwxModel.setPowerSWLock(connectionID, receiverChannel, lock);
		}
		return CommandResult.E_RET_NO_CHANGE;
	}

	public int setLowCutFilterFrequency(int freq) {
		if (freq != newStatus.getLCF()) {
			return this.dwxModel.setLCF(connectionID, receiverChannel, freq);
		}
		return CommandResult.E_RET_NO_CHANGE;
	}
	
	/**
	 * False is returned without any call when the mode is unchanged, so false alone does not show
	 * whether a command was sent.
	 */
	public boolean setEncryptionMode(EncryptionMode mode) {
		if (mode != newStatus.getEncryptionMode()) {
			return this.dwxModel.setEncryptionMode(connectionID, receiverChannel, mode);
		}
		return false;
	}

	/**
	 * No comparison with the current status: every call is forwarded.
	 */
	public boolean setEncryptionPassword(String password) {
		return this.dwxModel.setEncryptionPassword(connectionID, receiverChannel, password);
	}
	
	public String getEncryptionPassword() {
		return this.dwxModel.getEncryptionPassword(connectionID, receiverChannel);
	}

	public int getTXAttOptionAttMax() {
		return this.dwxModel.getTxATTMax();
	}
	
	public int getTXAttOptionAttMin() {
		return this.dwxModel.getTxATTMin();
	}
	
	public int getTXAttOptionAttStep() {
		return this.dwxModel.getTxATTStep();
	}
	
	public CharSequence[] getTXAttOptionsList() {
		int min 			= this.dwxModel.getTxATTMin();
		int max 			= this.dwxModel.getTxATTMax();
		int step 			= this.dwxModel.getTxATTStep();
		// With min 0, max 30 and step 10, size is (30 - 0) / 10 + 1 = 4. The step must not be
		// zero, or the division throws.
		int size 			= ((max - min) / step) + 1;
		CharSequence ret[] 	= new CharSequence[size];
		
		for (int i = 0; i < size; i++) {
			// Labels are step times the index, counted from 0. With step 10 this gives "0 dB", "10
			// dB", "20 dB", "30 dB".
			ret[i] = String.valueOf( step * i) + " dB";
		}
		return ret;
	}

	
	public int setTxAttDB(int attDB) {
		int ret = CommandResult.E_RET_NO_CHANGE;
		if (attDB != newStatus.getATTStatus()) {
			ret = this.dwxModel.setTxAtt(connectionID, receiverChannel, attDB);
		}		
		// The result is logged even when no command was sent.
		logger.debug("setTxAttDb Result:" + ret);

		return ret;
	}

	public int getCurrentTxAttListPosition() {
		int attDB = newStatus.getATTStatus();
		int step = this.dwxModel.getTxATTStep();
		// Integer division truncates: 25 dB with step 10 gives position 2.
		return attDB / step;
	}

	public boolean setTxAttDBToListIndex(int idx) {
		// Index 2 with step 10 requests 20 dB. A no-change result also counts as success.
		int ret = setTxAttDB(idx * this.dwxModel.getTxATTStep());
		return ret == CommandResult.E_RET_NORMAL || ret == CommandResult.E_RET_NO_CHANGE;
	}

	/**
	 * Package-private. The current status becomes oldStatus before the new one replaces it.
	 */
	void setStatus(DetailedStatus ds) {
		this.oldStatus = newStatus;
		this.newStatus = ds;
	}

	public List<Short> getRfPowerTable() {
		return this.dwxModel.getRfPowerTable(connectionID, receiverChannel);
	}

	public int getInputLevelTable() {
		return this.dwxModel.getInputLevelTable(connectionID, receiverChannel);
	}

	public List<Integer> getLcfTable() {
		return this.dwxModel.getLcfTable(connectionID, receiverChannel);
	}

	public TxAttInfo getTxAttInfo() {
		return this.dwxModel.getTxAttInfo(connectionID, receiverChannel);
	}

	public int getPhantomTable() {
		return this.dwxModel.getPhantomTable(connectionID, receiverChannel);
	}
}
