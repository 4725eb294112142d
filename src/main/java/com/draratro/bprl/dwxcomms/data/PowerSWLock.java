/*
 * Power switch lock setting, decoded from 0 and 1 by decodePowerSWLock.
 */
package com.draratro.bprl.dwxcomms.data;

/*
 *  enumの定義
 */

public enum PowerSWLock
{
	UNLOCK,
	LOCK,
	UNDEFINED
}
