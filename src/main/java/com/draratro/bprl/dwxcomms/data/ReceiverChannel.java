/*
 * Receiver channel; UNKNOWN_CHANNEL is both ordinal 0 and the fallback of decodeReceiverChannel.
 */
package com.draratro.bprl.dwxcomms.data;

public enum ReceiverChannel
{
	UNKNOWN_CHANNEL,
	CHANNEL1,
	CHANNEL2
}
