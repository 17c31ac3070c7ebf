package centertable.advancedscalendar.chart.format;

import android.os.Parcel;

import centertable.advancedscalendar.util.date.TimeUtil;

import java.util.Date;

public class DateAxisFormatter implements AxisFormatter {

    /**
     * 8.64E07 is milliseconds per day, so value 0 maps to 86,400,000 ms after the epoch.
     */
    @Override
    public String a(float value, com.github.a.a.d.a_2 axis) {
        // value counts days; shifted by one day before converting to milliseconds
        return TimeUtil.formatShortDate(new Date((long) ((value + 1.0F) * 8.64E07F)));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The formatter holds no state, so nothing is written and the Parcel constructor reads
     * nothing.
     */
    @Override
    public void writeToParcel(Parcel out, int flags) {

    }

    public DateAxisFormatter() {

    }

    protected DateAxisFormatter(Parcel in) {

    }

    public static final Creator<DateAxisFormatter> CREATOR = new Creator<DateAxisFormatter>() {
        @Override
        public DateAxisFormatter createFromParcel(Parcel in) {
            return new DateAxisFormatter(in);
        }

        @Override
        public DateAxisFormatter[] newArray(int size) {
            return new DateAxisFormatter[size];
        }
    };
}
