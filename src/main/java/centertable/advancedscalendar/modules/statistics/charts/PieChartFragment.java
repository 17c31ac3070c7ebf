/*
 * Shows a list of pie entries as a full-size pie chart that ignores touch, in the same
 * graph_container layout the bar chart uses. Entries and config travel under "pie_entry" and
 * "value_formatter": onCreateView and onViewStateRestored load them, and onStart builds the chart
 * if needed and fills it. Unlike the bar chart, it is redrawn on every start, and the caption is
 * shown as the chart description instead of as a legend label.
 */
package centertable.advancedscalendar.modules.statistics.charts;

import android.graphics.Paint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import centertable.advancedscalendar.R;
import centertable.advancedscalendar.chart.ChartConfig;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.utils.ColorTemplate;

import java.util.ArrayList;
import java.util.List;

public class PieChartFragment extends Fragment {

    private ArrayList<PieEntry> entries;
    private PieChart chart;
    private View rootView;
    private ChartConfig chartConfig;

    public PieChartFragment() {
    }

    public static Fragment newInstance(ArrayList<PieEntry> entries,ChartConfig chartConfig){
        Bundle args = new Bundle();
        args.putParcelableArrayList("pie_entry",entries);
        args.putParcelable("value_formatter", chartConfig);

        Fragment fragment = new PieChartFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private void initChart(){
        chart = new PieChart(getContext());
        ViewGroup.LayoutParams lp =  new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        chart.setLayoutParams(lp);
        chart.getDescription().setEnabled(false);
        // With touch off, slices cannot be rotated or highlighted.
        chart.setTouchEnabled(false);
        ((RelativeLayout)rootView.findViewById(R.id.graph_container)).addView(chart);
    }


    private void setChartData(List<PieEntry> entries){
        // Entries are not sorted; slices follow list order, which the factory takes from its
        // histogram map.
        PieDataSet dataSet = new PieDataSet(entries, "");
        dataSet.setColors(ColorTemplate.MATERIAL_COLORS);

        PieData data = new PieData(dataSet);


        if(chartConfig!=null) {

            String description = chartConfig.caption;
            // A null or empty caption leaves the description disabled as initChart set it;
            // otherwise a new right-aligned Description replaces it.
            if (description != null && !description.isEmpty()) {
                Description chartDescription = new Description();
                chartDescription.setTextAlign(Paint.Align.RIGHT);
                chartDescription.setText(description);
                chart.setDescription(chartDescription);
            }


            if (chartConfig.getLabelFormatter() != null) {
                data.setValueFormatter(chartConfig.getLabelFormatter());
            }
        }
        chart.setData(data);
        chart.invalidate();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_graph_statistics, container, false);

        Bundle bundle;
        if(savedInstanceState!=null) {
            bundle = savedInstanceState;
        } else if(this.getArguments()!=null) {
            bundle = getArguments();
        }else{
            bundle = null;
        }

        if(bundle!=null){
            entries = bundle.getParcelableArrayList("pie_entry");
            chartConfig = bundle.getParcelable("value_formatter");
        }else{
            entries = new ArrayList<>();
        }

        return rootView;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelableArrayList("pie_entry",entries);
        outState.putParcelable("value_formatter",chartConfig);
    }

    @Override
    public void onStart() {
        super.onStart();
        // The chart is added once per view; a later start (the user coming back) redraws it.
        if (chart == null || chart.getParent() != rootView.findViewById(R.id.graph_container)) {
            initChart();
        }
        setChartData(entries);
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        // This only reloads the fields; drawing waits for onStart, which the fragment lifecycle
        // runs after this.
        if(savedInstanceState!=null) {
            entries = savedInstanceState.getParcelableArrayList("pie_entry");
            chartConfig = savedInstanceState.getParcelable("value_formatter");
        }
    }
}
