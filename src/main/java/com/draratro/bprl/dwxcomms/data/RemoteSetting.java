/*
 * Wireless remote settings; codes 0 to 2 follow declaration order, and any other code gives
 * UNDEFINED.
 */
package com.draratro.bprl.dwxcomms.data;

public enum RemoteSetting
{
	OFF,
	ON,
	PAIRING,
	UNDEFINED
}
