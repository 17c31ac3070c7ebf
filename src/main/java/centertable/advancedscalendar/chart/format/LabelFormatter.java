/*
 * A formatter for chart entry value labels that can also be parceled inside ChartConfig.
 */
package centertable.advancedscalendar.chart.format;

import android.os.Parcelable;

import com.github.mikephil.charting.formatter.IValueFormatter;

public interface LabelFormatter extends Parcelable, IValueFormatter { }
