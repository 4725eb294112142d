/*
 * Converts between density-independent pixels and pixels using the display density, e.g. 3 dip at
 * density 1.5 gives 4.5 + 0.5, truncated to 5.
 */
package com.draratro.promobile.wsm.util;

import android.util.DisplayMetrics;

public class DimensionHelper {

	public static int dipToPix(double dip, DisplayMetrics metrics) {
		return (int) (dip * metrics.density + 0.5);
	}

	public static double pixToDip(double pix, DisplayMetrics metrics) {
		return pix / metrics.density;
	}
}
