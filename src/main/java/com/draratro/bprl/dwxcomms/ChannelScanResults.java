/*
 * Holds the outcome of a channel scan: success and cancelled flags plus a list of ChannelMetadata
 * entries that is copied from the array given to the constructor.
 */
package com.draratro.bprl.dwxcomms;

import java.util.ArrayList;
import java.util.Arrays;

public class ChannelScanResults {
	private final boolean success;
	private final boolean cancelled;
	private final ArrayList<ChannelMetadata> channelMetadataList;
	
	public ChannelScanResults(boolean success, boolean cancelled,
			ChannelMetadata[] channelMetadataList) {
		super();
		this.success = success;
		this.cancelled = cancelled;
		// Arrays.asList only wraps the array, and the ArrayList copy detaches the list from it; a
		// null array throws NullPointerException here.
		this.channelMetadataList = new ArrayList<ChannelMetadata>(Arrays.asList(channelMetadataList));
	}

	public boolean isSuccess() {
		return success;
	}

	public boolean isCancelled() {
		return cancelled;
	}

	/**
	 * Returns the internal list itself, so changes a caller makes show up in later calls and in
	 * toString.
	 */
	public ArrayList<ChannelMetadata> getChannelMetadataList() {
		return channelMetadataList;
	}

	@Override
	public String toString() {
		return "ChannelScanResults [success=" + success + ", cancelled="
				+ cancelled + ", channelMetadataList=" + channelMetadataList
				+ "]";
	}
	
	
}
