/*
 * Fills a GlobalStatisticsMainFragment's tab layout, pager and interval spinner from an inflated
 * view, and reads its four interval labels from the resources. unbind clears the view references
 * and the target, so a second call throws.
 */
package centertable.advancedscalendar.modules.statistics;

import android.content.res.Resources;
import android.view.View;
import android.widget.Spinner;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;

import centertable.advancedscalendar.R;

import com.google.android.material.tabs.TabLayout;

public class GlobalStatisticsMainFragment_ViewBinding implements Unbinder {

    private GlobalStatisticsMainFragment target;


    public GlobalStatisticsMainFragment_ViewBinding(GlobalStatisticsMainFragment target, View source) {
        this.target = target;

        target.tabLayout = t1.a_2.c(source, R.id.tab_layout, "field 'tabLayout'", TabLayout.class);
        target.viewPager = t1.a_2.c(source, R.id.view_pager, "field 'viewPager'", ViewPager.class);
        target.dateInterval = t1.a_2.c(source, R.id.date_interval, "field 'dateInterval'", Spinner.class);

        Resources res = source.getContext().getResources();
        // These labels are read at bind time, before setupTabs puts them into the spinner list.
        target.dateInterval90 = res.getString(R.string.date_interval_90);
        target.dateIntervalDay = res.getString(R.string.date_interval_day);
        target.dateIntervalWeek = res.getString(R.string.date_interval_week);
        target.dateIntervalMonth = res.getString(R.string.date_interval_month);

    }

    @Override
    public void unbind() {
        GlobalStatisticsMainFragment t = target;
        if (t == null)
            throw new IllegalStateException("Bindings already cleared.");

        target = null;

        // Only the three views are released. The label strings keep their values after unbind.
        t.tabLayout = null;
        t.viewPager = null;
        t.dateInterval = null;

    }
}
