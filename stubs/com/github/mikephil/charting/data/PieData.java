// Stand-in for MPAndroidChart's PieData (com.github.mikephil.charting, not served): holds the one pie data
// set and hands it a value formatter.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.formatter.IValueFormatter;

public class PieData {
    private final PieDataSet dataSet;

    public PieData(PieDataSet dataSet) {
        this.dataSet = dataSet;
    }

    public void setValueFormatter(IValueFormatter formatter) {
        dataSet.valueFormatter = formatter;
    }

    public PieDataSet getDataSet() {
        return dataSet;
    }
}
