// Stand-in for MPAndroidChart's Description (com.github.mikephil.charting, not served): keeps the caption
// text, its alignment and whether it is shown.
package com.github.mikephil.charting.components;

import android.graphics.Paint;

public class Description {
    private String text = "";
    private Paint.Align textAlign = Paint.Align.RIGHT;
    private boolean enabled = true;

    public void setText(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }

    public void setTextAlign(Paint.Align align) {
        this.textAlign = align;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
