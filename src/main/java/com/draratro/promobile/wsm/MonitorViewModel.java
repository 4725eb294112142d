/*
 * Keeps the simple status of every receiver for the monitor view and refreshes it with a polling
 * thread every 500 ms. Each pass has the DWXModel update, sort with the current sorter and update
 * active status. It then takes the DWXModel's list and calls modelChanged on each listener from
 * that thread. A separate list of active receiver positions indexes into the status list for
 * isErrorAbove and isErrorBelow. Mute commands and the sorter choice go straight to the DWXModel.
 */
package com.draratro.promobile.wsm;

import com.draratro.bprl.dwxcomms.SimpleStatus;
import com.draratro.bprl.dwxcomms.data.AFOutput;
import com.draratro.bprl.dwxcomms.data.LinkQuality;
import com.draratro.bprl.dwxcomms.data.RemoteSetting;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * Model for the monitor view. Polls the simple status of all devices in a background
 * thread and notifies its listeners.
 */
public class MonitorViewModel {

	protected final Logger logger 					= Logger.getLogger(MonitorViewModel.class);
	private DWXModel dwxModel;
	private List<SimpleStatus> simpleStatusList;
	private List<MonitorViewModelListener> listenerList;
	private static final int UPDATE_LOOP_SLEEP_DURATION_MS = 500;
	private List<Integer> activeReceiverList;
	
	private Thread updateThread;

	/**
	 * MonitorViewModel
	 * Ctor.
	 */
	public MonitorViewModel(DWXModel model) {
		this.setDWXModel(model);
		this.listenerList = new ArrayList<MonitorViewModelListener>();
		this.simpleStatusList = new ArrayList<SimpleStatus>();
		this.simpleStatusList.clear();
		
		this.activeReceiverList = new ArrayList<Integer>(32);
		this.activeReceiverList.clear();
		
		// Static on SimpleStatus and counted in 500 ms passes: 3000 ms gives 6.
		SimpleStatus.setConnectionContinuanceLimit(DWXModel.getConnectionContinuanceLimitMsec() / UPDATE_LOOP_SLEEP_DURATION_MS);
	}

	/**
	 * startBackgroundUpdating
	 * Starts a thread that updates and sorts the simple status of all devices
	 * and stores the resulting list in the model.
	 */
	public void startBackgroundUpdating() {
		
        updateThread = new Thread() {
            @Override
            public void run() {

                while (!Thread.currentThread().isInterrupted()) {
                	
                	dwxModel.updateSimpleStatus();
                	
                	// Sorting must run before the list is read, so listeners see the order of the
                	// current sorter.
                	dwxModel.sortSimpleStatus();
                	
                	dwxModel.updateActiveSimpleStatus();
                	
                	simpleStatusList = dwxModel.getSimpleStatusList();
                
                    notifyChangeModelListeners();
                    try {
                        Thread.sleep(UPDATE_LOOP_SLEEP_DURATION_MS);
                    } catch (InterruptedException e) {
                        Thread.currentThread().interrupt(); // re-interrupt thread
                    }
                }
            }
        };

        updateThread.start();
	}
	
	/**
	 * Only sets the interrupt flag. The thread ends after its current pass.
	 */
	public void stopBackgroundUpdating() {
		if (updateThread != null) {
			updateThread.interrupt();
		}
	}
	
	public void setStatusSorter(ISimpleStatusSorter sorter) {
    	dwxModel.setStatusSorter(sorter);
	}
	
	public boolean isThreadAlive() {
		if (updateThread == null) {
			return false;
		} else {
			// A stopped thread that has ended counts as dead, though the JVM keeps its interrupt flag.
			return updateThread.isAlive();
		}
	}

	public void setDWXModel(DWXModel dwxModel) {
		this.dwxModel = dwxModel;
	}

	public void addModelListener(MonitorViewModelListener l) {
		listenerList.add(l);
	}

	public List<SimpleStatus> getSimpleStatusList() {
		return simpleStatusList;
	}
	
	/**
	 * The polling loop never touches this field. It changes only here and in the constructor.
	 */
	public void updateActiveReceiverList() {
		this.activeReceiverList = dwxModel.getActiveReceiverList();
	}
	
	public List<Integer> getActiveReceiverList() {
		return activeReceiverList;
	}
	
	/**
	 * Checks positions 0 to size - 1 of the active list. With 5 active receivers, size 3 checks
	 * positions 0, 1 and 2. Size 5 returns false at once, and size 0 checks nothing.
	 */
	public boolean isErrorAbove(int size) {
		
		if (simpleStatusList == null) {
			logger.info("MonitorViewModel isErrorAbove simpleList is NULL");
			return false;
		}
		
		if (size < 0
		|| size > this.activeReceiverList.size() - 1) {
			return false;
		}
		
		SimpleStatus status;
		for (int i = 0; i < size; i++) {
			// Each active list entry is a position in simpleStatusList, not a receiver id.
			status = simpleStatusList.get(activeReceiverList.get(i));
			if (hasError(status)) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Returns false when pixelPerChannelForBandwidth is below rfRssiBlockHeight * floor(amberLimit
	 * / guiChannelBandwidth). For example, 10 * floor(7 / 2) = 30. Otherwise it scans indices from
	 * scrollViewHeight - 1, or the last active receiver if that comes first, down to size + 1.
	 */
	public boolean isErrorBelow(int size, 
								int pixelPerChannelForBandwidth, 
								int scrollViewHeight, 
								int rfRssiBlockHeight, 
								int amberLimit, 
								int guiChannelBandwidth) {
		if (pixelPerChannelForBandwidth < (int) (rfRssiBlockHeight * Math.floor((float)amberLimit / guiChannelBandwidth))) {
			return false;
		}
		
		if (size < 0
		|| size > scrollViewHeight - 1) {
			return false;
		}
		
		SimpleStatus status;
		// With 5 active receivers, scrollViewHeight 8 and size 2, the loop checks positions 4 and
		// then 3.
		for (int i = Math.min(scrollViewHeight, activeReceiverList.size()) - 1; i > size; i--) {
			status = simpleStatusList.get(activeReceiverList.get(i));
			if (hasError(status)) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Any one of the five alarm flags counts as an error.
	 */
	private boolean hasError(SimpleStatus status) {
		return status.isBatteryLow() || status.isAudioPeak() ||
				status.isQlLow() || status.isRfLow() || status.isRfOver();
	}
	
	private void notifyChangeModelListeners() {

		// Listeners are called in the order they were added.
		for (int i = 0; i < listenerList.size(); i++) {

			MonitorViewModelListener monitorViewModelListener = listenerList.get(i);
			monitorViewModelListener.modelChanged(this);
		}
	}
	
	public int getSelectedSortItem() {
		// FrequencySorter reports 1 and NullSorter reports 2.
		return dwxModel.getStatusSorter().getSorterId();
	}
	
	public PairedStatus getPairedStatus(LinkQuality quality, RemoteSetting setting) {
		return dwxModel.getPairedStatus(quality, setting);
	}
	
	public void allMuting() {
		//create a clone of the list to avoid ConcurrentModificationExceptions
		List<SimpleStatus> clonedList = new ArrayList<SimpleStatus>(simpleStatusList);
		for (SimpleStatus status:clonedList) {
			// Statuses without AF output support are skipped. Only unmuted ones get a MUTING
			// command, addressed by connection index and channel number.
			if (status.supportsAFOutput()) {
				if (status.getAFOutput().equals(AFOutput.UNMUTING)) {
					dwxModel.setAFOutput(status.getConnectionIndex(),status.getChannelNumber(), AFOutput.MUTING);
				}
			}
		}
	}
	
	public void allUnmuting(){
		//create a clone of the list to avoid ConcurrentModificationExceptions
		List<SimpleStatus> clonedList = new ArrayList<SimpleStatus>(simpleStatusList);
		for (SimpleStatus status:clonedList) {
			if (status.supportsAFOutput()) {
				// Mirrors allMuting: only currently muted, supporting statuses are sent UNMUTING.
				if (status.getAFOutput().equals(AFOutput.MUTING)) {
					dwxModel.setAFOutput(status.getConnectionIndex(),status.getChannelNumber(), AFOutput.UNMUTING);
				}
			}
		}
	}
	
	public void incrementTCPSocketReferenceCount() {
		dwxModel.incrementTCPSocketReferenceCount();
	}
	
	public void decrementTCPSocketReferenceCount() {
		dwxModel.decrementTCPSocketReferenceCount();
	}

}
