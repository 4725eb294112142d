/*
 * Power switch state, decoded from 0 and 1 by decodePowerSWState.
 */
package com.draratro.bprl.dwxcomms.data;

public enum PowerSWState
{
	OFF,
	ON,
	UNDEFINED
}
