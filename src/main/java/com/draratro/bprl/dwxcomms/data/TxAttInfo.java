package com.draratro.bprl.dwxcomms.data;

/**
 * The transmitter attenuation range of a channel, as the native side reports it.
 */
public class TxAttInfo
{
	private final int min;
	private final int max;
	private final int step;

	/**
	 * @param min  lowest attenuation
	 * @param max  highest attenuation
	 * @param step step between two selectable values; with bit 7 set, the remaining bits are the
	 *             step in tenths
	 */
	public TxAttInfo( int min, int max, int step )
	{
		this.min = min;
		this.max = max;
		this.step = step;
	}

	public int getMin() {
		return min;
	}

	public int getMax() {
		return max;
	}

	public int getStep() {
		return step;
	}
}
