// Stand-in for MPAndroidChart's Legend: the chart's legend, which the stand-in chart does not draw.
package com.github.mikephil.charting.components;

public final class Legend {
    /** Nothing to show or hide: the stand-in chart never draws it. */
    public void setEnabled(boolean enabled) {
    }
}
