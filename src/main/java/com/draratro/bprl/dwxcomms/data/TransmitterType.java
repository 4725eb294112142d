package com.draratro.bprl.dwxcomms.data;

/**
 * Ordinals 0 to 9 match the wire codes; RESERVED covers any other nonzero code.
 */
public enum TransmitterType
{
	UNKNOWN,			//00H
	DWT_B01,			//01H
	DWT_P01,			//02H
	DWT_B01E,			//03H
	DWT_P01E,			//04H
	DWM_01,				//05H
	DWM_02,				//06H
	DWT_B01N,			//07H
	DWM_02N,			//08H
	DWM_03N,			//09H
	RESERVED			//-
}
