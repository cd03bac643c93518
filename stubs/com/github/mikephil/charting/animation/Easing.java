// Stand-in for MPAndroidChart 2.x, which no registry reachable here serves (see README.md).
package com.github.mikephil.charting.animation;

public class Easing {
    /**
     * Only Linear; the library has many.
     */
    public enum EasingOption {
        Linear
    }
}
