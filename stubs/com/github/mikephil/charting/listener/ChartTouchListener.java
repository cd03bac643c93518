// Stand-in for MPAndroidChart 2.x, which no registry reachable here serves (see README.md).
package com.github.mikephil.charting.listener;

public abstract class ChartTouchListener {
    /**
     * Only NONE here, where the library has a value for each gesture.
     */
    public enum ChartGesture {
        NONE
    }
}
