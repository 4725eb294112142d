/*
 * Low-cut filter settings: OFF, then 20 to 100 Hz in 10 Hz steps, then 120 to 220 Hz in 20 Hz
 * steps.
 */
package com.draratro.bprl.dwxcomms.data;

public enum LowCutFilterFrequency
{
	OFF,
	LCF_20_HZ,
	LCF_30_HZ,
	LCF_40_HZ,
	LCF_50_HZ,
	LCF_60_HZ,
	LCF_70_HZ,
	LCF_80_HZ,
	LCF_90_HZ,
	LCF_100_HZ,
	LCF_120_HZ,
	LCF_140_HZ,
	LCF_160_HZ,
	LCF_180_HZ,
	LCF_200_HZ,
	LCF_220_HZ
}
