/*
 * Holds fixed minimum and maximum item widths and heights for a grid and clamps requested sizes
 * into those bounds, with both limit methods sharing one private clamp helper.
 */
package com.draratro.promobile.wsm;

public class ScalableGridViewLimits {
    private final int minItemWidth;
    private final int maxItemWidth;
    private final int minItemHeight;
    private final int maxItemHeight;

    public ScalableGridViewLimits(int minItemWidth, int maxItemWidth, int minItemHeight, int maxItemHeight) {
        this.minItemWidth = minItemWidth;
        this.maxItemWidth = maxItemWidth;
        this.minItemHeight = minItemHeight;
        this.maxItemHeight = maxItemHeight;
    }

    public int getMaxItemHeight() {
        return maxItemHeight;
    }

    public int getMinItemHeight() {
        return minItemHeight;
    }

    public int getMaxItemWidth() {
        return maxItemWidth;
    }

    public int getMinItemWidth() {
        return minItemWidth;
    }

    public int limitItemWidth(int width)
    {
        return limit(minItemWidth, maxItemWidth, width);
    }

    public int limitItemHeight(int height)
    {
        return limit(minItemHeight, maxItemHeight, height);
    }

    /**
     * Checks min before max, so with min 50 and max 200, 30 gives 50, 250 gives 200 and 120 passes
     * through unchanged.
     */
    private int limit(int min, int max, int value)
    {
        if (value < min) return min;
        if (value > max) return max;
        return value;
    }
}
