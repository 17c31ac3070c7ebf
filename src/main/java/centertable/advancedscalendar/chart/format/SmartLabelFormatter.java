/*
 * Formats chart entry labels by hiding zeros and dropping the trailing ".0" from whole numbers. It
 * has no state to parcel.
 */
package centertable.advancedscalendar.chart.format;

import android.os.Parcel;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.utils.ViewPortHandler;

public class SmartLabelFormatter implements LabelFormatter {

    @Override
    public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
        String label;
        // Both 0.0F and -0.0F compare equal to 0, so zero values get an empty label.
        if (value == 0) {
            label = "";
        } else {
            int intValue = (int) value;
            // For 3.0F the check passes and the label is "3"; for 2.5F it fails and the label is
            // "2.5". NaN casts to 0, fails, and prints "NaN". 3e9F clamps to Integer.MAX_VALUE,
            // fails, and prints "3.0E9".
            if (value == intValue) {
                label = String.valueOf(intValue);
            } else {
                label = String.valueOf(value);
            }
        }
        return label;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {

    }

    public SmartLabelFormatter() {

    }

    protected SmartLabelFormatter(Parcel in) {

    }

    public static final Creator<SmartLabelFormatter> CREATOR = new Creator<SmartLabelFormatter>() {
        @Override
        public SmartLabelFormatter createFromParcel(Parcel in) {
            return new SmartLabelFormatter(in);
        }

        @Override
        public SmartLabelFormatter[] newArray(int size) {
            return new SmartLabelFormatter[size];
        }
    };
}
