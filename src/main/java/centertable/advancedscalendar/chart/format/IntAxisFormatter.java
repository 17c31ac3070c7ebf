/*
 * An axis formatter that labels values as whole numbers. It holds no state, so it parcels as an
 * empty payload.
 */
package centertable.advancedscalendar.chart.format;

import android.os.Parcel;

import com.github.mikephil.charting.components.AxisBase;

public class IntAxisFormatter implements AxisFormatter {

    @Override
    public String getFormattedValue(float value, AxisBase axis) {
        // The cast truncates toward zero: 2.9 gives "2" and -2.9 gives "-2". Values outside int
        // range clamp to Integer.MAX_VALUE or Integer.MIN_VALUE, and NaN gives "0".
        return String.valueOf((int) value);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes nothing, which matches the Parcel constructor that reads nothing.
     */
    @Override
    public void writeToParcel(Parcel out, int flags) {

    }

    public IntAxisFormatter() {

    }

    protected IntAxisFormatter(Parcel in) {

    }

    public static final Creator<IntAxisFormatter> CREATOR = new Creator<IntAxisFormatter>() {
        @Override
        public IntAxisFormatter createFromParcel(Parcel in) {
            return new IntAxisFormatter(in);
        }

        @Override
        public IntAxisFormatter[] newArray(int size) {
            return new IntAxisFormatter[size];
        }
    };
}
