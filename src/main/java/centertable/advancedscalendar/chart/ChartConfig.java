/*
 * Bundles the chart's axis and label formatters with its title, subtitle, unit and caption
 * strings, and carries the formatters across Android Parcel boundaries. The Parcel constructor
 * reads the four formatters in exactly the order that writeToParcel writes them: x axis, y axis,
 * secondary, then label. Changing the order on one side without the other would put each formatter
 * in the wrong field.
 */
package centertable.advancedscalendar.chart;

import android.os.Parcel;
import android.os.Parcelable;

import centertable.advancedscalendar.chart.format.AxisFormatter;
import centertable.advancedscalendar.chart.format.LabelFormatter;

public class ChartConfig implements Parcelable {

    private AxisFormatter xAxisFormatter;
    private AxisFormatter yAxisFormatter;
    private AxisFormatter secondaryFormatter;

    private LabelFormatter labelFormatter;

    /**
     * The display strings start as empty strings, not null.
     */
    public String title = "";
    public String subtitle = "";
    public String unit = "";
    public String caption = "";

    /**
     * Leaves all four formatters null. Afterwards only the label formatter can be set, through
     * setLabelFormatter; the x, y and secondary formatters have no setter.
     */
    public ChartConfig() {

    }

    public ChartConfig(AxisFormatter xAxisFormatter, AxisFormatter yAxisFormatter, AxisFormatter secondaryFormatter, LabelFormatter labelFormatter) {
        this.xAxisFormatter = xAxisFormatter;
        this.yAxisFormatter = yAxisFormatter;
        this.secondaryFormatter = secondaryFormatter;
        this.labelFormatter = labelFormatter;
    }

    /**
     * A formatter written as null by writeParcelable comes back as null here. Each concrete
     * formatter class needs its own CREATOR so that readParcelable can rebuild it.
     */
    protected ChartConfig(Parcel in) {
        xAxisFormatter = in.readParcelable(AxisFormatter.class.getClassLoader());
        yAxisFormatter = in.readParcelable(AxisFormatter.class.getClassLoader());
        secondaryFormatter = in.readParcelable(AxisFormatter.class.getClassLoader());
        labelFormatter = in.readParcelable(LabelFormatter.class.getClassLoader());
    }

    /**
     * Android uses this to rebuild a ChartConfig from a parcel and to allocate typed arrays of it.
     */
    public static final Creator<ChartConfig> CREATOR = new Creator<ChartConfig>() {
        @Override
        public ChartConfig createFromParcel(Parcel in) {
            return new ChartConfig(in);
        }

        @Override
        public ChartConfig[] newArray(int size) {
            return new ChartConfig[size];
        }
    };

    public AxisFormatter getXAxisFormatter() {
        return xAxisFormatter;
    }

    public AxisFormatter getYAxisFormatter() {
        return yAxisFormatter;
    }

    public AxisFormatter getSecondaryFormatter() {
        return secondaryFormatter;
    }

    public LabelFormatter getLabelFormatter() {
        return labelFormatter;
    }

    public void setLabelFormatter(LabelFormatter formatter) {
        this.labelFormatter = formatter;
    }

    /**
     * Returning 0 means the parcel holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeParcelable(xAxisFormatter, flags);
        out.writeParcelable(yAxisFormatter, flags);
        out.writeParcelable(secondaryFormatter, flags);
        out.writeParcelable(labelFormatter, flags);
    }
}
