/*
 * Input level settings; decodeInputLevelStatus maps codes 1 to 4, each one above its ordinal.
 */
package com.draratro.bprl.dwxcomms.data;

public enum InputLevelStatus
{
	MIC,
	LINE_PLUS_4_DBU,
	LINE_MINUS_20_DBU,
	AES3,
	UNDEFINED
}
