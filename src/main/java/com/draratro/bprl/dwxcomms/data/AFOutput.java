/*
 * Audio output mute states; decodeAFOutput maps codes 1 to 3 here, and any other code to
 * UNDEFINED.
 */
package com.draratro.bprl.dwxcomms.data;

public enum AFOutput
{
	NO_FUNCTION,
	MUTING,
	UNMUTING,
	UNDEFINED
}
