// Stand-in for MPAndroidChart 2.x, which no registry reachable here serves (see README.md).
package com.github.mikephil.charting.components;

public class YAxis extends ComponentBase {
    public void removeAllLimitLines() {
    }

    public void setAxisMinValue(float min) {
    }

    public void enableGridDashedLine(float lineLength, float spaceLength, float phase) {
    }

    public void setDrawZeroLine(boolean enabled) {
    }

    public void setDrawLimitLinesBehindData(boolean enabled) {
    }
}
