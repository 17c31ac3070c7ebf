package centertable.advancedscalendar.chart.format;

import android.os.Parcelable;

/**
 * Extends Parcelable so a formatter can be carried inside a parcelled ChartConfig.
 */
public interface AxisFormatter extends Parcelable, com.github.mikephil.charting.formatter.IAxisValueFormatter { }
