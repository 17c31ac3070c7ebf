package centertable.advancedscalendar.modules.statistics.charts;

import android.os.Bundle;
import android.support.v4.app.h;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import centertable.advancedscalendar.R;
import centertable.advancedscalendar.chart.ChartConfig;
import centertable.advancedscalendar.chart.format.IntAxisFormatter;

import com.github.a.a.d.i;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Bar chart of the entries passed as arguments. Entries and config are saved under the same keys
 * the arguments use, so a recreated fragment reads them back the same way.
 */
public class BarChartFragment extends h {

    private ArrayList<com.github.a.a.e.c_2> entries;
    private com.github.a.a.c.a_2 chart;
    private View rootView;
    private ChartConfig valueFormatter;

    public static h newInstance(ArrayList<com.github.a.a.e.c_2> entries,ChartConfig valueFormatter){
        Bundle args = new Bundle();
        args.putParcelableArrayList("bar_entry",entries);
        args.putParcelable("value_formatter", valueFormatter);

        h fragment = new BarChartFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private void initChart(){
        chart = new com.github.a.a.c.a_2(getContext());
        ViewGroup.LayoutParams lp =  new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        chart.setLayoutParams(lp);
        chart.getDescription().b(false);
        ((RelativeLayout)rootView.findViewById(R.id.graph_container)).addView(chart);
    }


    private void setChartData(List<com.github.a.a.e.c_2> entries){


        // Sorting must come first because the width below reads the first two entries. The list
        // sorted here is the same one later written to saved state.
        Collections.sort(entries, new com.github.a.a.k.b_2());
        com.github.a.a.e.b_2 dataSet = new com.github.a.a.e.b_2(entries, "");
        dataSet.a(com.github.a.a.k.a_2.c);
        com.github.a.a.d.h xAxis = chart.getXAxis();
        xAxis.a(com.github.a.a.d.h.a_2.BOTTOM);
        xAxis.a(false);
        xAxis.a(1f);

        i yAxisLeft = chart.getAxisLeft();
        yAxisLeft.a(false);
        yAxisLeft.e(15f);
        yAxisLeft.b(0f);
        yAxisLeft.a(new IntAxisFormatter());
        yAxisLeft.a(true);
        yAxisLeft.a(1f);

        i yAxisRight = chart.getAxisRight();
        yAxisRight.b(false);


        com.github.a.a.e.a_2 data = new com.github.a.a.e.a_2(dataSet);
        // Bar width: half the x-distance between the first two entries
        if(entries.size()>=2){
            float barWidth = (entries.get(1).i()-entries.get(0).i())/2f;
            data.a(barWidth);
        }else if(entries.size()==1){
            // With a single entry, the width is scaled from that entry's own value: 4 gives 3, and
            // 0 gives a width of zero.
            data.a(entries.get(0).i()*0.75f);
        }

        chart.setData(data);

        // The config is null when neither the arguments nor the saved state supplied one. In that
        // case the axis settings above stay as they are.
        if (valueFormatter!=null) {
            if(valueFormatter.getXAxisFormatter()!=null) {
                chart.getXAxis().a(valueFormatter.getXAxisFormatter());
            }
            if(valueFormatter.getYAxisFormatter()!=null) {
                chart.getAxisLeft().a(valueFormatter.getYAxisFormatter());
            }
            if(valueFormatter.getSecondaryFormatter()!=null) {
                chart.getAxisRight().a(valueFormatter.getSecondaryFormatter());
            }
            if(valueFormatter.getLabelFormatter() != null) {
                data.a(valueFormatter.getLabelFormatter());
            }
            dataSet.a(valueFormatter.caption);
        }

        chart.invalidate();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_graph_statistics, container, false);

        Bundle bundle;
        // Saved state takes precedence over the arguments.
        if(savedInstanceState!=null) {
            bundle = savedInstanceState;
        } else if(this.getArguments()!=null) {
            bundle = getArguments();
        }else{
            bundle = null;
        }

        if(bundle!=null){
            entries = bundle.getParcelableArrayList("bar_entry");
            valueFormatter = bundle.getParcelable("value_formatter");
        }else{
            // With no bundle at all, the chart is drawn from an empty list.
            entries = new ArrayList<>();
        }

        return rootView;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelableArrayList("bar_entry",entries);
        outState.putParcelable("value_formatter",valueFormatter);
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        if(savedInstanceState!=null) {
            entries = savedInstanceState.getParcelableArrayList("bar_entry");
            valueFormatter = savedInstanceState.getParcelable("value_formatter");
        }

        // initChart must run before setChartData, which reads the axes of the chart that initChart
        // creates. Every call adds a new chart to the container.
        initChart();
        setChartData(entries);
    }
}
