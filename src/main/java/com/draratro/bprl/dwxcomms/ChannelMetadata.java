/*
 * Immutable value holding a channel index and an RF level, both set by the constructor and read
 * back through getters and toString.
 */
package com.draratro.bprl.dwxcomms;

public class ChannelMetadata {
	private final int channelIndex;
	private final int rfLevel;
	public ChannelMetadata(int channelIndex, int rfLevel) {
		super();
		this.channelIndex = channelIndex;
		this.rfLevel = rfLevel;
	}
	public int getChannelIndex() {
		return channelIndex;
	}
	public int getRfLevel() {
		return rfLevel;
	}
	@Override
	public String toString() {
		return "ChannelMetadata [channelIndex=" + channelIndex + ", rfLevel="
				+ rfLevel + "]";
	}
}
