/*
 * An axis-value formatter that can also be written to a Parcel, as ChartConfig does.
 */
package centertable.advancedscalendar.chart.format;

import android.os.Parcelable;

import com.github.mikephil.charting.formatter.IAxisValueFormatter;

public interface AxisFormatter extends Parcelable, IAxisValueFormatter { }
