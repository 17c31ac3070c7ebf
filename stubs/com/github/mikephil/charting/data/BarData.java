// Stand-in for MPAndroidChart's BarData (com.github.mikephil.charting, not served): holds the bar data sets,
// the bar width and hands a value formatter to every set.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.formatter.IValueFormatter;

public class BarData {
    private final BarDataSet[] dataSets;
    private float barWidth = 0.85f;

    public BarData(BarDataSet... dataSets) {
        this.dataSets = dataSets;
    }

    public void setBarWidth(float width) {
        this.barWidth = width;
    }

    public void setValueFormatter(IValueFormatter formatter) {
        for (BarDataSet set : dataSets) {
            set.valueFormatter = formatter;
        }
    }

    public BarDataSet getDataSetByIndex(int index) {
        return dataSets[index];
    }
}
