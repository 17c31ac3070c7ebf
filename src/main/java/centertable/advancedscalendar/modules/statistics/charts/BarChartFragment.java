/*
 * Shows a list of bar entries as a full-size bar chart inside the graph_container of the
 * statistics layout. newInstance stores the entries and the ChartConfig in the arguments.
 * onCreateView inflates the layout and loads them, preferring saved state, and onSaveInstanceState
 * writes them back under the same keys. onViewStateRestored runs after the view exists, then
 * builds a new chart and fills it. initChart needs rootView, so it must run after onCreateView.
 */
package centertable.advancedscalendar.modules.statistics.charts;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import centertable.advancedscalendar.R;
import centertable.advancedscalendar.chart.ChartConfig;
import centertable.advancedscalendar.chart.format.IntAxisFormatter;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.utils.ColorTemplate;
import com.github.mikephil.charting.utils.EntryXComparator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BarChartFragment extends Fragment {

    private ArrayList<BarEntry> entries;
    private BarChart chart;
    private View rootView;
    private ChartConfig chartConfig;

    public static Fragment newInstance(ArrayList<BarEntry> entries,ChartConfig chartConfig){
        Bundle args = new Bundle();
        // The keys "bar_entry" and "value_formatter" must match in newInstance, onCreateView,
        // onSaveInstanceState and onViewStateRestored.
        args.putParcelableArrayList("bar_entry",entries);
        args.putParcelable("value_formatter", chartConfig);

        Fragment fragment = new BarChartFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private void initChart(){
        // A new chart is made on every view restore and added to the new layout's container, so no
        // chart from an earlier view is reused.
        chart = new BarChart(getContext());
        ViewGroup.LayoutParams lp =  new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        chart.setLayoutParams(lp);
        chart.getDescription().setEnabled(false);
        ((RelativeLayout)rootView.findViewById(R.id.graph_container)).addView(chart);
    }


    private void setChartData(List<BarEntry> entries){


        // Sorts the list in place by ascending x, which the chart library expects for a data set;
        // the stored entries list is reordered too, and the bar width below reads the sorted first
        // two entries.
        Collections.sort(entries, new EntryXComparator());
        BarDataSet dataSet = new BarDataSet(entries, "");
        dataSet.setColors(ColorTemplate.MATERIAL_COLORS);
        XAxis xAxis = chart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false);
        xAxis.setGranularity(1f);

        YAxis yAxisLeft = chart.getAxisLeft();
        yAxisLeft.setDrawGridLines(false);
        yAxisLeft.setSpaceTop(15f);
        // The y axis starts at zero with 15% headroom above the top value, and granularity 1 keeps
        // labels on whole steps for counts.
        yAxisLeft.setAxisMinimum(0f);
        // This is the default y label formatter, replaced below if the config supplies a y
        // formatter.
        yAxisLeft.setValueFormatter(new IntAxisFormatter());
        yAxisLeft.setGranularityEnabled(true);
        yAxisLeft.setGranularity(1f);

        YAxis yAxisRight = chart.getAxisRight();
        yAxisRight.setEnabled(false);


        BarData data = new BarData(dataSet);
        // Bar width: half the x-distance between the first two entries
        if(entries.size()>=2){
            // For example, sorted x values 17000 and 17001 give a width of 0.5. Only the first gap
            // counts. With no entries, the library's default width stays.
            float barWidth = (entries.get(1).getX()-entries.get(0).getX())/2f;
            data.setBarWidth(barWidth);
        }else if(entries.size()==1){
            // With a single entry, half a day, as two entries a day apart get above.
            data.setBarWidth(0.5f);
        }

        chart.setData(data);

        if (chartConfig!=null) {
            if(chartConfig.getXAxisFormatter()!=null) {
                chart.getXAxis().setValueFormatter(chartConfig.getXAxisFormatter());
            }
            if(chartConfig.getYAxisFormatter()!=null) {
                chart.getAxisLeft().setValueFormatter(chartConfig.getYAxisFormatter());
            }
            if(chartConfig.getSecondaryFormatter()!=null) {
                chart.getAxisRight().setValueFormatter(chartConfig.getSecondaryFormatter());
            }
            if(chartConfig.getLabelFormatter() != null) {
                data.setValueFormatter(chartConfig.getLabelFormatter());
            }
            // The caption becomes the data set label that the legend shows, since initChart turns
            // the chart description off. With a null config, that label stays empty and the
            // defaults above remain.
            dataSet.setLabel(chartConfig.caption);
        }

        chart.invalidate();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_graph_statistics, container, false);

        Bundle bundle;
        // Saved state takes precedence over the arguments. With neither, the entries list is empty
        // and the config stays null.
        if(savedInstanceState!=null) {
            bundle = savedInstanceState;
        } else if(this.getArguments()!=null) {
            bundle = getArguments();
        }else{
            bundle = null;
        }

        if(bundle!=null){
            entries = bundle.getParcelableArrayList("bar_entry");
            chartConfig = bundle.getParcelable("value_formatter");
        }else{
            entries = new ArrayList<>();
        }

        return rootView;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelableArrayList("bar_entry",entries);
        outState.putParcelable("value_formatter",chartConfig);
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        if(savedInstanceState!=null) {
            entries = savedInstanceState.getParcelableArrayList("bar_entry");
            chartConfig = savedInstanceState.getParcelable("value_formatter");
        }

        // This runs on every view restore, including first creation, so the chart is drawn here;
        // onCreateView only loads data.
        initChart();
        setChartData(entries);
    }
}
