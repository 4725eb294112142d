/*
 * Power switch flag from the common status; decodeCommonStatusPowerSWState fills it from 0 or 1.
 */
package com.draratro.bprl.dwxcomms.data;

/*
 * enumの定義
 */

public enum CommonStatusPowerSWState
{
	OFF,
	ON,
	UNDEFINED
}
