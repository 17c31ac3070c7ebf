// Stand-in for MPAndroidChart's PieDataSet (com.github.mikephil.charting, not served): keeps the slices,
// their label, colours and value formatter.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.formatter.IValueFormatter;

import java.util.List;

public class PieDataSet {
    private final List<PieEntry> values;
    private final String label;
    private int[] colors = new int[0];
    IValueFormatter valueFormatter;

    public PieDataSet(List<PieEntry> values, String label) {
        this.values = values;
        this.label = label;
    }

    public void setColors(int... colors) {
        this.colors = colors;
    }

    public List<PieEntry> getValues() {
        return values;
    }

    public IValueFormatter getValueFormatter() {
        return valueFormatter;
    }
}
