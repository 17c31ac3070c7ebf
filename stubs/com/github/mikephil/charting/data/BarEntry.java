// Stand-in for MPAndroidChart's BarEntry (com.github.mikephil.charting, not served): one bar at x with
// height y.
package com.github.mikephil.charting.data;

import android.os.Parcel;

public class BarEntry extends Entry {

    public BarEntry(float x, float y) {
        super(x, y);
    }

    protected BarEntry(Parcel in) {
        super(in);
    }

    public static final Creator<BarEntry> CREATOR = new Creator<BarEntry>() {
        @Override
        public BarEntry createFromParcel(Parcel in) {
            return new BarEntry(in);
        }

        @Override
        public BarEntry[] newArray(int size) {
            return new BarEntry[size];
        }
    };
}
