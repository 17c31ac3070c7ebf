/*
 * Shows four summary figures from an AverageStats passed in as a parcelable argument: the entry
 * count and the values of getRatingAverage, getTotalOrgAverage and getDurationAverage. newInstance
 * puts the stats into the arguments bundle. onCreateView inflates the layout, binds the four
 * TextViews, reads the stats back and fills the views through bindStatistics. onDestroyView
 * releases the bindings again.
 */
package centertable.advancedscalendar.modules.statistics;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import centertable.advancedscalendar.R;
import centertable.advancedscalendar.chart.stats.AverageStats;

import java.text.DecimalFormat;

public class OverviewStatisticsFragment extends Fragment {
    @BindView(R.id.total_entry_count)
    TextView totalEntryCount;
    @BindView(R.id.average_rating)
    TextView averageRating;
    @BindView(R.id.average_orgasms)
    TextView averageOrgasms;
    @BindView(R.id.average_duration)
    TextView averageDuration;
    private Unbinder unbinder;

    private View rootView;
    private AverageStats statistics;

    public OverviewStatisticsFragment() {

    }

    /**
     * The bundle key must match the one read in onCreateView. Arguments are restored when the
     * system recreates the fragment, which constructor parameters would not be.
     */
    public static Fragment newInstance(AverageStats statistics) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("statistics_parcelable", statistics);

        OverviewStatisticsFragment fragment = new OverviewStatisticsFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    private void bindStatistics(AverageStats statistics) {
        // The pattern keeps at most one fraction digit and requires no integer digit, so 3.46
        // shows as "3.5" and 0.5 as ".5".
        DecimalFormat df = new DecimalFormat(".#");
        // Each figure starts as "0", so a null statistics object or a zero average shows a plain
        // zero instead of formatted output.
        String entryCountStr = "0";
        String averageRatingStr = "0";
        String averageOrgasmsStr = "0";
        String averageDurationStr = "0";
        if (statistics != null) {
            entryCountStr = String.valueOf(statistics.getEntryCount());
            if (statistics.getRatingAverage() != 0) {
                averageRatingStr = df.format(statistics.getRatingAverage());
            }
            if (statistics.getTotalOrgAverage() != 0) {
                averageOrgasmsStr = df.format(statistics.getTotalOrgAverage());
            }
            if (statistics.getDurationAverage() != 0) {
                averageDurationStr = df.format(statistics.getDurationAverage());
            }
        }
        totalEntryCount.setText(entryCountStr);
        averageRating.setText(averageRatingStr);
        averageOrgasms.setText(averageOrgasmsStr);
        averageDuration.setText(averageDurationStr);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_overview_statistics, container, false);
        // Binding must come before bindStatistics, which writes into the bound TextViews.
        unbinder = ButterKnife.bind(this, rootView);

        // Without arguments, statistics stays null and bindStatistics fills every view with "0".
        if (getArguments() != null) {
            statistics = getArguments().getParcelable("statistics_parcelable");
        }

        bindStatistics(statistics);

        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the bound TextView fields once the views are gone; a second call throws
        // IllegalStateException.
        unbinder.unbind();
    }
}
