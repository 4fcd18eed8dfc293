// Stand-in for MPAndroidChart's com.github.mikephil.charting.utils.MPPointF (library not served by
// any registry): a point with public float coordinates, as PieChart gives its centre.
package com.github.mikephil.charting.utils;

public class MPPointF {

    public float x;
    public float y;
}
