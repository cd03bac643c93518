// Stand-in for MPAndroidChart 2.x, which no registry reachable here serves (see README.md).
package com.github.mikephil.charting.components;

public class XAxis extends ComponentBase {
    public void setAvoidFirstLastClipping(boolean enabled) {
    }

    public void setLabelRotationAngle(float angle) {
    }
}
