// Stand-in for MPAndroidChart's YAxis (com.github.mikephil.charting, not served): keeps its top space.
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {
    private float spaceTop = 10f;

    public void setSpaceTop(float percent) {
        this.spaceTop = percent;
    }
}
