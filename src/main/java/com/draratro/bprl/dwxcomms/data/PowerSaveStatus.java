/*
 * Power-save states; SLEEP comes from code 3, not 2, so ordinals differ from codes.
 */
package com.draratro.bprl.dwxcomms.data;

public enum PowerSaveStatus
{
	NO_DATA,
	ACTIVE,
	SLEEP,
	UNDEFINED
}
