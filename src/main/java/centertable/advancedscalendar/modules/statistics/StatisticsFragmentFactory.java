package centertable.advancedscalendar.modules.statistics;

import android.content.Context;
import android.support.v4.app.h;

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

import com.github.a.a.e.c_2;
import com.github.a.a.e.m;

import java.util.ArrayList;
import java.util.Date;
import java.util.Map;

/**
 * Builds the statistics chart fragments. Bar methods turn a per-day histogram into bar entries,
 * and pie methods turn a count map into one slice per key. Captions come from string resources
 * through the stored context.
 */
class StatisticsFragmentFactory {

    /**
     * These are static, so one instance of each formatter is shared by every factory and by every
     * chart config built here.
     */
    private static DateAxisFormatter dateFormatter = new DateAxisFormatter();
    private static IntAxisFormatter intFormatter = new IntAxisFormatter();
    private static SmartLabelFormatter smartFormatter = new SmartLabelFormatter();
    private Context context;

    /**
     * The context is used for caption strings and for the labels that the lookup keys produce from
     * it.
     */
    StatisticsFragmentFactory(Context context) {
        this.context = context;
    }

    /**
     * This takes no date range, so the averages cover whatever list the caller passes.
     */
    h createOverviewFragment(ArrayList<Encounter> encounters) {
        AverageStats avgStats = new AverageStats();
        avgStats.computeAverages(encounters);

        return OverviewStatisticsFragment.newInstance(avgStats);
    }

    h createSexualActivitiesFragment(ArrayList<Encounter> encounters, Date startDate, Date endDate) {
        // The date range is passed through unchanged; HistogramBuilder decides how days are
        // bucketed between startDate and endDate.
        ArrayList<c_2> values = EntryConverter.toEntries(HistogramBuilder.countPerDay(encounters, startDate, endDate));
        // The integer formatter is passed as both the second and third arguments, so this order
        // must match the ChartConfig constructor.
        ChartConfig chartConfig = new ChartConfig(dateFormatter, intFormatter, intFormatter, smartFormatter);
        chartConfig.caption = context.getString(R.string.sexual_activities_chart_description);
        return BarChartFragment.newInstance(values, chartConfig);
    }

    h createOrgasmCountFragment(ArrayList<Encounter> encounters, Date startDate, Date endDate) {
        ArrayList<c_2> values = EntryConverter.toEntries(HistogramBuilder.sumTotalOrgPerDay(encounters, startDate, endDate));
        ChartConfig chartConfig = new ChartConfig(dateFormatter, intFormatter, intFormatter, smartFormatter);
        chartConfig.caption = context.getString(R.string.number_of_orgasms_chart_description);
        return BarChartFragment.newInstance(values, chartConfig);
    }

    h createTotalDurationFragment(ArrayList<Encounter> encounters, Date startDate, Date endDate) {
        ArrayList<c_2> values = EntryConverter.toEntries(HistogramBuilder.sumDurationPerDay(encounters, startDate, endDate));
        ChartConfig chartConfig = new ChartConfig(dateFormatter, intFormatter, intFormatter, smartFormatter);
        chartConfig.caption = context.getString(R.string.total_durations_chart_description);
        return BarChartFragment.newInstance(values, chartConfig);
    }

    h createSexTypesFragment(ArrayList<Encounter> encounters, Date startDate, Date endDate) {
        ArrayList<m> values = new ArrayList<>();
        Map<SexLookups.SexType, Float> histogram = HistogramBuilder.countSexTypes(encounters, startDate, endDate);
        for (Map.Entry<SexLookups.SexType, Float> entry : histogram.entrySet()) {
            // Each slice takes the map value as is. Its label comes from the key's context-taking
            // toString, not its plain name.
            values.add(new m(entry.getValue(),
                    entry.getKey().toString(context)));
        }
        // Only the caption and label formatter are set, because PieChartFragment reads nothing
        // else from the config.
        ChartConfig config = new ChartConfig();
        config.caption = context.getString(R.string.sex_types_percentages_chart_description);
        config.setLabelFormatter(smartFormatter);

        return PieChartFragment.newInstance(values, config);
    }

    h createPlacesFragment(ArrayList<Encounter> encounters, Date startDate, Date endDate) {
        ArrayList<m> values = new ArrayList<>();
        Map<SexLookups.SexPlace, Float> histogram = HistogramBuilder.countPlaces(encounters, startDate, endDate);
        for (Map.Entry<SexLookups.SexPlace, Float> entry : histogram.entrySet()) {
            values.add(new m(entry.getValue(),
                    entry.getKey().toString(context)));
        }
        ChartConfig config = new ChartConfig();
        config.caption = context.getString(R.string.place_percentages_chart_description);
        config.setLabelFormatter(smartFormatter);

        return PieChartFragment.newInstance(values, config);
    }

    h createPositionsFragment(ArrayList<Encounter> encounters, Date startDate, Date endDate) {
        ArrayList<m> values = new ArrayList<>();
        // Position keys are already strings, so they are used directly as slice labels.
        Map<String, Float> histogram = HistogramBuilder.countPositions(encounters, startDate, endDate);
        for (Map.Entry<String, Float> entry : histogram.entrySet()) {
            values.add(new m(entry.getValue(),
                    entry.getKey()));
        }
        ChartConfig config = new ChartConfig();
        config.caption = context.getString(R.string.position_percentages_chart_description);
        config.setLabelFormatter(smartFormatter);

        return PieChartFragment.newInstance(values, config);
    }

    h createInitiatorFragment(ArrayList<Encounter> encounters, Date startDate, Date endDate) {
        ArrayList<m> values = new ArrayList<>();
        Map<SexLookups.SexInitiator, Float> histogram = HistogramBuilder.countInitiators(encounters, startDate, endDate);
        for (Map.Entry<SexLookups.SexInitiator, Float> entry : histogram.entrySet()) {
            values.add(new m(entry.getValue(),
                    entry.getKey().toString(context)));
        }
        ChartConfig config = new ChartConfig();
        config.caption = context.getString(R.string.sex_initiator_percentages_chart_description);
        config.setLabelFormatter(smartFormatter);

        return PieChartFragment.newInstance(values, config);
    }
}
