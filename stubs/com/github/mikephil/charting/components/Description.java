// Stand-in for MPAndroidChart's Description: the chart's description text, which the stand-in chart does not draw.
package com.github.mikephil.charting.components;

public final class Description {
    /** Nothing to show or hide: the stand-in chart never draws it. */
    public void setEnabled(boolean enabled) {
    }
}
