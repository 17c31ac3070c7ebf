// Stand-in for MPAndroidChart's AxisBase (com.github.mikephil.charting, not served): keeps the axis settings
// and the value formatter it is given.
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.formatter.IAxisValueFormatter;

/**
 * Stores axis settings only; getValueFormatter returns null until one is set, unlike
 * MPAndroidChart, which supplies a default formatter.
 */
public abstract class AxisBase {
    private IAxisValueFormatter valueFormatter;
    private boolean drawGridLines = true;
    private boolean granularityEnabled = false;
    private float granularity = 1f;
    private float axisMinimum = 0f;
    private boolean enabled = true;

    public void setDrawGridLines(boolean enabled) {
        this.drawGridLines = enabled;
    }

    public void setGranularityEnabled(boolean enabled) {
        this.granularityEnabled = enabled;
    }

    public void setGranularity(float granularity) {
        this.granularity = granularity;
        this.granularityEnabled = true;
    }

    public void setAxisMinimum(float min) {
        this.axisMinimum = min;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setValueFormatter(IAxisValueFormatter formatter) {
        this.valueFormatter = formatter;
    }

    public IAxisValueFormatter getValueFormatter() {
        return valueFormatter;
    }
}
