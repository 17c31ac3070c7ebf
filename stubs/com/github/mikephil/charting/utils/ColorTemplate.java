// Stand-in for MPAndroidChart's ColorTemplate (com.github.mikephil.charting, not served): one palette of
// plain readable colours.
package com.github.mikephil.charting.utils;

import android.graphics.Color;

public class ColorTemplate {
    public static final int[] MATERIAL_COLORS = {
            Color.rgb(33, 120, 200), Color.rgb(60, 160, 80), Color.rgb(230, 140, 20), Color.rgb(200, 50, 60)
    };
}
