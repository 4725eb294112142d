/*
 * Delay auto-adjust off or on; codes 0 and 1 match the first two ordinals.
 */
package com.draratro.bprl.dwxcomms.data;

public enum DelayAdjust
{
	DELAY_ADJUST_OFF,
	DELAY_ADJUST_ON,
	DELAY_ADJUST_UNDEFINED
}
