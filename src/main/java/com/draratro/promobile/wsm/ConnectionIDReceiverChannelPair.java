/*
 * Key pairing a connection index with a receiver channel, used by the model to look up detailed
 * statuses in a hash map. Equality needs both the same index and the very same channel object.
 */
package com.draratro.promobile.wsm;

import com.draratro.bprl.dwxcomms.data.ReceiverChannel;

public class ConnectionIDReceiverChannelPair {
	
	private final int connectionID;
	private final ReceiverChannel receiverChannel;

	public ConnectionIDReceiverChannelPair(int cID, ReceiverChannel receiverChannel) {
		connectionID = cID;
		this.receiverChannel = receiverChannel;
	}
	
	public ReceiverChannel getReceiverChannel() {
		return receiverChannel;
	}

	public int getConnectionID() {
		return connectionID;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// Example: connectionID 2 with a null channel gives 31*1+2=33, then 31*33+0=1023.
		result = prime * result + connectionID;
		result = prime * result
				+ ((receiverChannel == null) ? 0 : receiverChannel.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		ConnectionIDReceiverChannelPair other = (ConnectionIDReceiverChannelPair) obj;
		if (connectionID != other.connectionID)
			return false;
		// Channels are compared by reference, not with equals, so only the identical
		// ReceiverChannel instance matches.
		if (receiverChannel != other.receiverChannel)
			return false;
		return true;
	}

	@Override
	public String toString() {
		// Falls back to Object's form: the class name plus the hex of the hashCode above.
		return super.toString();
	}
}
