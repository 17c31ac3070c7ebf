/*
 * Builds the statistics screen's fragments from a list of encounters: an overview fragment from
 * averages, bar chart fragments of per-day values, and pie chart fragments of category shares.
 * Each chart method passes the encounters and the start and end dates to HistogramBuilder and
 * turns the result into chart entries. It pairs them with a ChartConfig that carries formatters
 * and a caption string read from the Context, then returns a new fragment. The formatters are
 * static, so every factory and every config it builds shares the same three objects.
 */
package centertable.advancedscalendar.modules.statistics;

import android.content.Context;
import android.support.v4.app.Fragment;

import centertable.advancedscalendar.R;
import centertable.advancedscalendar.chart.ChartConfig;
import centertable.advancedscalendar.chart.format.DateAxisFormatter;
import centertable.advancedscalendar.chart.format.IntAxisFormatter;
import centertable.advancedscalendar.chart.format.SmartLabelFormatter;
import centertable.advancedscalendar.chart.stats.AverageStats;
import centertable.advancedscalendar.chart.stats.EntryConverter;
import centertable.advancedscalendar.chart.stats.HistogramBuilder;
import centertable.advancedscalendar.data.entities.Encounter;
import centertable.advancedscalendar.data.model.SexLookups;
import centertable.advancedscalendar.modules.statistics.charts.BarChartFragment;
import centertable.advancedscalendar.modules.statistics.charts.PieChartFragment;

import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.PieEntry;

import java.util.ArrayList;
import java.util.Date;
import java.util.Map;

class StatisticsFragmentFactory {

    /**
     * These are static, so every ChartConfig built by any factory instance holds these same
     * formatter objects; the bar methods pass intFormatter for both the second and the third
     * formatter slots.
     */
    private static DateAxisFormatter dateFormatter = new DateAxisFormatter();
    private static IntAxisFormatter intFormatter = new IntAxisFormatter();
    private static SmartLabelFormatter smartFormatter = new SmartLabelFormatter();
    /**
     * Used to read caption strings and to turn lookup keys into pie slice labels.
     */
    private Context context;

    StatisticsFragmentFactory(Context context) {
        this.context = context;
    }

    /**
     * Unlike the chart methods, this takes no date range, so the averages are computed over the
     * whole list passed in, and the filled AverageStats goes to the fragment.
     */
    Fragment createOverviewFragment(ArrayList<Encounter> encounters) {
        AverageStats avgStats = new AverageStats();
        avgStats.computeAverages(encounters);

        return OverviewStatisticsFragment.newInstance(avgStats);
    }

    /**
     * All three bar methods share one pipeline: a HistogramBuilder call gets values for the range,
     * EntryConverter turns them into BarEntry objects, and the config puts dateFormatter on x and
     * intFormatter on both y slots. Only the histogram call and the caption differ.
     */
    Fragment createSexualActivitiesFragment(ArrayList<Encounter> encounters, Date startDate, Date endDate) {
        ArrayList<BarEntry> values = EntryConverter.toEntries(HistogramBuilder.countPerDay(encounters, startDate, endDate));
        ChartConfig chartConfig = new ChartConfig(dateFormatter, intFormatter, intFormatter, smartFormatter);
        chartConfig.caption = context.getString(R.string.sexual_activities_chart_description);
        return BarChartFragment.newInstance(values, chartConfig);
    }

    Fragment createOrgasmCountFragment(ArrayList<Encounter> encounters, Date startDate, Date endDate) {
        ArrayList<BarEntry> values = EntryConverter.toEntries(HistogramBuilder.sumTotalOrgPerDay(encounters, startDate, endDate));
        ChartConfig chartConfig = new ChartConfig(dateFormatter, intFormatter, intFormatter, smartFormatter);
        chartConfig.caption = context.getString(R.string.number_of_orgasms_chart_description);
        return BarChartFragment.newInstance(values, chartConfig);
    }

    Fragment createTotalDurationFragment(ArrayList<Encounter> encounters, Date startDate, Date endDate) {
        ArrayList<BarEntry> values = EntryConverter.toEntries(HistogramBuilder.sumDurationPerDay(encounters, startDate, endDate));
        ChartConfig chartConfig = new ChartConfig(dateFormatter, intFormatter, intFormatter, smartFormatter);
        chartConfig.caption = context.getString(R.string.total_durations_chart_description);
        return BarChartFragment.newInstance(values, chartConfig);
    }

    /**
     * Each map entry becomes one slice, with the value as its size and the key, rendered through
     * toString(Context), as its label. Slices follow the map's iteration order. Pie configs get no
     * axis formatters, only the label formatter.
     */
    Fragment createSexTypesFragment(ArrayList<Encounter> encounters, Date startDate, Date endDate) {
        ArrayList<PieEntry> values = new ArrayList<>();
        Map<SexLookups.SexType, Float> histogram = HistogramBuilder.countSexTypes(encounters, startDate, endDate);
        for (Map.Entry<SexLookups.SexType, Float> entry : histogram.entrySet()) {
            values.add(new PieEntry(entry.getValue(),
                    entry.getKey().toString(context)));
        }
        ChartConfig config = new ChartConfig();
        config.caption = context.getString(R.string.sex_types_percentages_chart_description);
        config.setLabelFormatter(smartFormatter);

        return PieChartFragment.newInstance(values, config);
    }

    Fragment createPlacesFragment(ArrayList<Encounter> encounters, Date startDate, Date endDate) {
        ArrayList<PieEntry> values = new ArrayList<>();
        Map<SexLookups.SexPlace, Float> histogram = HistogramBuilder.countPlaces(encounters, startDate, endDate);
        for (Map.Entry<SexLookups.SexPlace, Float> entry : histogram.entrySet()) {
            values.add(new PieEntry(entry.getValue(),
                    entry.getKey().toString(context)));
        }
        ChartConfig config = new ChartConfig();
        config.caption = context.getString(R.string.place_percentages_chart_description);
        config.setLabelFormatter(smartFormatter);

        return PieChartFragment.newInstance(values, config);
    }

    Fragment createPositionsFragment(ArrayList<Encounter> encounters, Date startDate, Date endDate) {
        ArrayList<PieEntry> values = new ArrayList<>();
        // Position keys are already Strings, so they serve as labels directly and are not rendered
        // through the Context.
        Map<String, Float> histogram = HistogramBuilder.countPositions(encounters, startDate, endDate);
        for (Map.Entry<String, Float> entry : histogram.entrySet()) {
            values.add(new PieEntry(entry.getValue(),
                    entry.getKey()));
        }
        ChartConfig config = new ChartConfig();
        config.caption = context.getString(R.string.position_percentages_chart_description);
        config.setLabelFormatter(smartFormatter);

        return PieChartFragment.newInstance(values, config);
    }

    /**
     * Same steps as the other pie methods, keyed by who initiated.
     */
    Fragment createInitiatorFragment(ArrayList<Encounter> encounters, Date startDate, Date endDate) {
        ArrayList<PieEntry> values = new ArrayList<>();
        Map<SexLookups.SexInitiator, Float> histogram = HistogramBuilder.countInitiators(encounters, startDate, endDate);
        for (Map.Entry<SexLookups.SexInitiator, Float> entry : histogram.entrySet()) {
            values.add(new PieEntry(entry.getValue(),
                    entry.getKey().toString(context)));
        }
        ChartConfig config = new ChartConfig();
        config.caption = context.getString(R.string.sex_initiator_percentages_chart_description);
        config.setLabelFormatter(smartFormatter);

        return PieChartFragment.newInstance(values, config);
    }
}
