// Stand-in for MPAndroidChart's ViewPortHandler: the chart's drawing area, handed to value formatters.
package com.github.mikephil.charting.utils;

public final class ViewPortHandler {
}
