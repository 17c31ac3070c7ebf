/*
 * Fills a GlobalOverviewStatisticsFragment's view field and resource fields from an inflated view.
 * The constructor looks up the item container, reads two dimensions as pixel sizes, and reads each
 * card title and description from the resources of the view's context. unbind clears the container
 * reference and the target, so one binding can be released only once.
 */
package centertable.advancedscalendar.modules.statistics;

import android.content.res.Resources;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;

import centertable.advancedscalendar.R;

public class GlobalOverviewStatisticsFragment_ViewBinding implements Unbinder {

    /**
     * Non-null from construction until unbind, which uses null as its marker that the bindings
     * were already cleared.
     */
    private GlobalOverviewStatisticsFragment target;


    public GlobalOverviewStatisticsFragment_ViewBinding(GlobalOverviewStatisticsFragment target, View source) {
        this.target = target;

        target.itemContainer = t1.a_2.c(source, R.id.item_container, "field 'itemContainer'", LinearLayout.class);

        Resources res = source.getContext().getResources();
        // getDimensionPixelSize converts each dimension to whole pixels, so these int fields hold
        // pixels and not density-independent units.
        target.smallMarginViews = res.getDimensionPixelSize(R.dimen.common_small_margin_views);
        target.commonElevationCard = res.getDimensionPixelSize(R.dimen.common_elevation_card_max);
        // Each string is read once at bind time. The fragment then uses these values until its
        // view is bound again.
        target.averageActivityPerUser = res.getString(R.string.average_activity_per_user);
        target.averageActivityPerUserDescription = res.getString(R.string.average_activity_per_user_description_global);
        target.averageOrgasmPerActivity = res.getString(R.string.average_orgasm_per_activity);
        target.averageOrgasmPerActivityDescription = res.getString(R.string.average_orgasm_per_activity_description);
        target.averageDurationPerActivity = res.getString(R.string.average_duration_per_activity);
        target.averageDurationPerActivityDescription = res.getString(R.string.average_duration_per_activity_description);
        target.averageRatingPerActivity = res.getString(R.string.average_rating_per_activity);
        target.averageRatingPerActivityDescription = res.getString(R.string.average_rating_per_activity_description);
        target.ratioNonSafeActivity = res.getString(R.string.ratio_non_safe_activity);
        target.ratioNonSafeActivityDescription = res.getString(R.string.ratio_non_safe_activity_description);
        target.ratioSafeActivity = res.getString(R.string.ratio_safe_activity);
        target.ratioSafeActivityDescription = res.getString(R.string.ratio_safe_activity_description);
        target.totalActivityCount = res.getString(R.string.total_activity_count);
        target.totalActivityCountDescription = res.getString(R.string.total_activity_count_description_global);
        target.totalDuration = res.getString(R.string.total_duration);
        target.totalDurationDescription = res.getString(R.string.total_duration_description_global);
        target.totalOrgasm = res.getString(R.string.total_orgasm);
        target.totalOrgasmDescription = res.getString(R.string.total_orgasm_description_global);
        target.totalPeopleCount = res.getString(R.string.total_people_count);
        target.totalPeopleCountDescription = res.getString(R.string.total_people_count_description);

    }

    @Override
    public void unbind() {
        GlobalOverviewStatisticsFragment t = target;
        if (t == null)
            throw new IllegalStateException("Bindings already cleared.");

        // The target is cleared before the fields, so a second unbind call throws instead of
        // repeating the work.
        target = null;

        // Only the view reference is cleared. The dimension and string fields keep their values
        // after unbind.
        t.itemContainer = null;
    }
}
