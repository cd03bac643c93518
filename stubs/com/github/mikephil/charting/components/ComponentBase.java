// Stand-in for MPAndroidChart 2.x, which no registry reachable here serves (see README.md).
// The stand-in chart draws no legend or axes, so their settings are taken and not kept.
package com.github.mikephil.charting.components;

public abstract class ComponentBase {
    public void setEnabled(boolean enabled) {
    }

    public void setTextColor(int color) {
    }
}
