/*
 * Analog output level choices; decodeAnalogOutputLevel maps 0 to MIC and 1 to LINE.
 */
package com.draratro.bprl.dwxcomms.data;

public enum AnalogOutputLevel
{
	MIC,
	LINE,
	UNDEFINED
}
