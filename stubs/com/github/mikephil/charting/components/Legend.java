// Stand-in for MPAndroidChart 2.x, which no registry reachable here serves (see README.md).
package com.github.mikephil.charting.components;

public class Legend extends ComponentBase {
    /**
     * Only CIRCLE here, where the library also has SQUARE and LINE.
     */
    public enum LegendForm {
        CIRCLE
    }

    public void setForm(LegendForm form) {
    }
}
