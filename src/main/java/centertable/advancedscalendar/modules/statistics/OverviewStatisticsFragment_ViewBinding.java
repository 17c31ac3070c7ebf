/*
 * Connects the four TextView fields of OverviewStatisticsFragment to views in an inflated layout,
 * and clears them again on unbind. The constructor looks up each view by id and fails if one is
 * missing or has another type. unbind nulls the fields and may run only once.
 */
package centertable.advancedscalendar.modules.statistics;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import centertable.advancedscalendar.R;

public class OverviewStatisticsFragment_ViewBinding implements Unbinder {
    private OverviewStatisticsFragment target;

    public OverviewStatisticsFragment_ViewBinding(OverviewStatisticsFragment target, View source) {
        this.target = target;

        target.totalEntryCount = Utils.findRequiredViewAsType(source, R.id.total_entry_count, "field 'totalEntryCount'", TextView.class);
        target.averageRating = Utils.findRequiredViewAsType(source, R.id.average_rating, "field 'averageRating'", TextView.class);
        target.averageOrgasms = Utils.findRequiredViewAsType(source, R.id.average_orgasms, "field 'averageOrgasms'", TextView.class);
        target.averageDuration = Utils.findRequiredViewAsType(source, R.id.average_duration, "field 'averageDuration'", TextView.class);
    }

    @Override
    public void unbind() {
        OverviewStatisticsFragment target = this.target;
        // target doubles as the bound flag: once it is null, unbind has already run.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.totalEntryCount = null;
        target.averageRating = null;
        target.averageOrgasms = null;
        target.averageDuration = null;
    }
}
