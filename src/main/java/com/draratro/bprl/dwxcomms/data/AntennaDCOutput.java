/*
 * Antenna DC output settings; decodeAntennaDCOut maps codes 0 to 2 in declaration order.
 */
package com.draratro.bprl.dwxcomms.data;

public enum AntennaDCOutput
{
	ANTENNA_DCOUT_OFF,
	ANTENNA_DCOUT_9V,
	ANTENNA_DCOUT_12V,
	ANTENNA_DCOUT_UNDEFINED
}
