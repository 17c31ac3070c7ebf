// Stand-in for MPAndroidChart's PieChart (com.github.mikephil.charting, not served): a plain view that keeps
// the data and description it is given so they can be read back; it draws nothing.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.data.PieData;

public class PieChart extends View {
    private Description description = new Description();
    private PieData data;
    private boolean touchEnabled = true;

    public PieChart(Context context) {
        super(context);
    }

    public Description getDescription() {
        return description;
    }

    public void setDescription(Description description) {
        this.description = description;
    }

    public void setTouchEnabled(boolean enabled) {
        this.touchEnabled = enabled;
    }

    public void setData(PieData data) {
        this.data = data;
    }

    public PieData getData() {
        return data;
    }
}
