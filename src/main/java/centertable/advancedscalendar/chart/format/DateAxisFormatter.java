package centertable.advancedscalendar.chart.format;

import android.os.Parcel;
import android.text.format.DateUtils;

import centertable.advancedscalendar.util.date.TimeUtil;

import com.github.mikephil.charting.components.AxisBase;

import java.util.Date;

public class DateAxisFormatter implements AxisFormatter {

    /**
     * 86,400,000 is milliseconds per day, so value 0 maps to 86,399,999 ms after the epoch.
     */
    @Override
    public String getFormattedValue(float value, AxisBase axis) {
        // value counts days (UTC day of the entry's local midnight); the last millisecond of that
        // day still lies in the entry's local day, in every zone, and long math keeps it exact
        return TimeUtil.formatShortDate(new Date((long) (value + 1.0F) * DateUtils.DAY_IN_MILLIS - 1));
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
