/*
 * Antenna attenuator steps; decodeAntennaAttenuator maps codes 0 to 2 in declaration order.
 */
package com.draratro.bprl.dwxcomms.data;

public enum AntennaAttenuator
{
	ANTENNA_ATT_0_DB,
	ANTENNA_ATT_5_DB,
	ANTENNA_ATT_10_DB,
	ANTENNA_ATT_UNDEFINED
}
