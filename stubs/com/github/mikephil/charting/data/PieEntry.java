// Stand-in for MPAndroidChart's PieEntry (com.github.mikephil.charting, not served): one labelled slice; the
// value is kept as y.
package com.github.mikephil.charting.data;

import android.os.Parcel;

public class PieEntry extends Entry {
    private String label;

    public PieEntry(float value, String label) {
        super(0f, value);
        this.label = label;
    }

    protected PieEntry(Parcel in) {
        super(in);
        label = in.readString();
    }

    public float getValue() {
        return getY();
    }

    public String getLabel() {
        return label;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(label);
    }

    public static final Creator<PieEntry> CREATOR = new Creator<PieEntry>() {
        @Override
        public PieEntry createFromParcel(Parcel in) {
            return new PieEntry(in);
        }

        @Override
        public PieEntry[] newArray(int size) {
            return new PieEntry[size];
        }
    };
}
