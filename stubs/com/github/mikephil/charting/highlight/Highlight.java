// Stand-in for MPAndroidChart 2.x, which no registry reachable here serves (see README.md).
package com.github.mikephil.charting.highlight;

/** A touched value; the stand-in chart takes no touches, so it never makes one. */
public class Highlight {
}
