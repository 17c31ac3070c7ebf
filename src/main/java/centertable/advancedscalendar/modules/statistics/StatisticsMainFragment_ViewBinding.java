/*
 * Connects the five view fields of StatisticsMainFragment to an inflated layout and fills its two
 * string fields from resources. The constructor fails if a view id is missing or the view has
 * another type. unbind clears the view fields and rejects a second call, while both strings keep
 * their values.
 */
package centertable.advancedscalendar.modules.statistics;

import android.content.Context;
import android.content.res.Resources;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Spinner;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import centertable.advancedscalendar.R;

public class StatisticsMainFragment_ViewBinding implements Unbinder {
    private StatisticsMainFragment target;

    public StatisticsMainFragment_ViewBinding(StatisticsMainFragment target, View source) {
        this.target = target;

        target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'tabLayout'", TabLayout.class);
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", ViewPager.class);
        target.dateInterval = Utils.findRequiredViewAsType(source, R.id.date_interval, "field 'dateInterval'", Spinner.class);
        target.partnerSelection = Utils.findRequiredViewAsType(source, R.id.partner_selection, "field 'partnerSelection'", Spinner.class);
        target.bannerAdContainer = Utils.findRequiredViewAsType(source, R.id.ad_container, "field 'bannerAdContainer'", FrameLayout.class);

        // The strings are read through the inflated view's context, so they follow its resource
        // configuration, such as the locale.
        Context context = source.getContext();
        Resources resources = context.getResources();
        target.dateIntervalAllTime = resources.getString(R.string.date_interval_all_time);
        target.selectPartner = resources.getString(R.string.please_select_partner);
    }

    @Override
    public void unbind() {
        StatisticsMainFragment target = this.target;
        // A null target means unbind has already run, so a repeated call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Only the views are cleared; dateIntervalAllTime and selectPartner stay set after
        // unbinding.
        target.tabLayout = null;
        target.viewPager = null;
        target.dateInterval = null;
        target.partnerSelection = null;
        target.bannerAdContainer = null;
    }
}
