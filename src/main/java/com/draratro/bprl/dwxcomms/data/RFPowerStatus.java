/*
 * RF output levels; decodeRFPowerStatus reads codes 1, 2 and 4, which are not the ordinals.
 */
package com.draratro.bprl.dwxcomms.data;

public enum RFPowerStatus
{
	LOW,
	MID,
	HIGH,
	UNDEFINED
}
