// Stand-in for MPAndroidChart's BarDataSet (com.github.mikephil.charting, not served): keeps the bars, their
// label, colours and value formatter.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.formatter.IValueFormatter;

import java.util.List;

/**
 * The value formatter reads null until set, unlike MPAndroidChart, which returns a default
 * formatter.
 */
public class BarDataSet {
    private final List<BarEntry> values;
    private String label;
    private int[] colors = new int[0];
    IValueFormatter valueFormatter;

    public BarDataSet(List<BarEntry> values, String label) {
        this.values = values;
        this.label = label;
    }

    public void setColors(int... colors) {
        this.colors = colors;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getLabel() {
        return label;
    }

    public List<BarEntry> getValues() {
        return values;
    }

    public IValueFormatter getValueFormatter() {
        return valueFormatter;
    }
}
