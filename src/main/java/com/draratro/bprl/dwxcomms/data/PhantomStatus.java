/*
 * Phantom power states; codes 0 to 2 follow declaration order, and any other code gives UNDEFINED.
 */
package com.draratro.bprl.dwxcomms.data;

public enum PhantomStatus
{
	NO_FUNCTION,
	OFF,
	ON,
	UNDEFINED
}
