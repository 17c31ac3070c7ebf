/*
 * Shows global statistics in tabbed pages for a chosen time interval, with premium checks on tabs
 * and on intervals. onCreateView binds the views and calls setupTabs, which creates the pager
 * adapter, wires the tabs and fills the interval spinner. An allowed spinner selection loads
 * statistics for that interval through fetchStatistics. fetchStatistics registers a data listener,
 * whose results for the still-selected interval go to showStatistics. showStatistics either shows
 * a no-data snackbar or rebuilds the four pages. selectedTabIndex and selectedIntervalIndex hold
 * the last allowed choices, which the listeners restore when a premium-only choice is refused.
 */
package centertable.advancedscalendar.modules.statistics;

import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.s_2;
import androidx.viewpager.widget.ViewPager;

import app.AppComponent;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import centertable.advancedscalendar.R;
import centertable.advancedscalendar.data.remote.database.RemoteData;
import centertable.advancedscalendar.modules.MainActivity;

import com.google.android.material.snackbar.BaseTransientBottomBar;
import com.google.android.material.tabs.TabLayout;

import errors.NavigationException;

import navigation.MainNavigator;

import tasks.BackgroundTask;

import toolbar.ToolbarHelper;

import ui.DialogHelper;
import ui.SnackbarHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

public class GlobalStatisticsMainFragment extends Fragment {

    @BindView(R.id.tab_layout)
    TabLayout tabLayout;

    @BindView(R.id.view_pager)
    ViewPager viewPager;

    @BindView(R.id.date_interval)
    Spinner dateInterval;

    @BindString(R.string.date_interval_day)
    String dateIntervalDay;

    @BindString(R.string.date_interval_week)
    String dateIntervalWeek;

    @BindString(R.string.date_interval_month)
    String dateIntervalMonth;

    @BindString(R.string.date_interval_90)
    String dateInterval90;

    /**
     * Created in setupTabs, so it stays null until onCreateView has run. loadStatisticsForInterval
     * and showStatistics both depend on it.
     */
    private StatisticsPagerAdapter pagerAdapter;

    /**
     * Index of the last tab the user was allowed to open. It is restored when a premium-only tab
     * is refused, and reapplied after each rebuild of the pages.
     */
    private int selectedTabIndex = 0;

    /**
     * Spinner position of the last allowed interval. It also decides which incoming results
     * handleStatistics lets through.
     */
    private int selectedIntervalIndex = 0;

    /**
     * Non-null while the no-data snackbar is showing, so repeated empty results do not create more
     * snackbars.
     */
    private SnackbarHelper snackbar = null;

    private View rootView;
    private Unbinder unbinder;

    /**
     * Set through setNavigator and possibly null. While it is null, the shop and calendar actions
     * do nothing.
     */
    MainNavigator navigator;

    /**
     * Pager adapter over a list of page fragments. The list is replaced as a whole on each load
     * and on each data change.
     */
    private class StatisticsPagerAdapter extends s_2 {

        private ArrayList<Fragment> fragments = new ArrayList<>();

        /**
         * Handles each page fragment through the child fragment manager and then empties the list.
         * getCount returns zero until addFragments runs again.
         */
        void clearFragments() {
            for (Fragment f : fragments)
                getChildFragmentManager().m().q(f).j();

            fragments.clear();
        }

        void addFragments(ArrayList<Fragment> tabFragments) {
            fragments.addAll(tabFragments);
        }

        StatisticsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * Positions come from the pager and must be below getCount. The list order is the order
         * built in buildTabs.
         */
        @NonNull
        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }
    }

    /**
     * A positive click opens the shop when a navigator is set. A navigation failure is only
     * logged.
     */
    private void showUnauthorizedDialog() {
        MainActivity.logger.logEvent("Not authorized to see global statistics");
        DialogHelper.showDialog(getContext(), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which == DialogInterface.BUTTON_POSITIVE && navigator != null) {
                    try {
                        navigator.navigateTo(MainNavigator.NavigationTarget.SHOP);
                    } catch (NavigationException e) {
                        Log.e("global_statistics_main", e.toString());
                    }
                }
            }
        });
    }

    /**
     * The pages are emptied and the pager is notified first, so the previous interval's statistics
     * disappear while the new ones load.
     */
    private void loadStatisticsForInterval(final RemoteData.GLOBAL_STATISTICS_INTERVAL interval) {
        pagerAdapter.clearFragments();
        pagerAdapter.notifyDataSetChanged();

        BackgroundTask backgroundTask = new BackgroundTask(getContext()) {
            @Override
            public Object runInBackground() {
                fetchStatistics(interval);

                return null;
            }
        };
        // Calling the overridden method directly runs fetchStatistics on the calling thread. The
        // results reach showStatistics later, through the listener it registers.
        backgroundTask.runInBackground();

    }

    /**
     * A null entry leads to an indefinite snackbar offering the calendar. It is created only while
     * none is set, and it is reset to null when dismissed, so a later empty result can show it
     * again.
     */
    private void showStatistics(RemoteData.GlobalStatistics statistics) {

        if (statistics == null) {

            if (snackbar == null) {
                snackbar = new SnackbarHelper(rootView.findViewById(R.id.snackbar_container));
                snackbar.setText(getString(R.string.cannot_find_statistics_data));
                snackbar.setDuration(BaseTransientBottomBar.LENGTH_INDEFINITE);
                snackbar.setAction(getString(R.string.goto_calendar), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (navigator != null) {
                            try {
                                navigator.navigateTo(MainNavigator.NavigationTarget.CALENDAR);
                            } catch (NavigationException e) {
                                Log.e("global_statistics_main", e.toString());
                            }
                        }
                    }
                });
                snackbar.show();
            }

        } else {

            if (snackbar != null) {
                snackbar.dismiss();
                snackbar = null;
            }

            ArrayList<Fragment> tabFragments = buildTabs(statistics);

            // A data change shows again without a new load, so the pages shown before go first.
            pagerAdapter.clearFragments();
            pagerAdapter.addFragments(tabFragments);
            // Setting the adapter again makes the pager read the new page list. After that, the
            // last allowed tab is selected again with smooth scrolling.
            viewPager.setAdapter(pagerAdapter);

            viewPager.setCurrentItem(selectedTabIndex,true);
        }
    }

    /**
     * Creates four pages in a fixed order from one factory: overview, sex types, places and sex
     * initiator. Each page is paired with its title string in the tab layout call beside it. That
     * order is what tab indexes and selectedTabIndex refer to, with index 0 being the overview.
     */
    private ArrayList<Fragment> buildTabs(RemoteData.GlobalStatistics statistics) {
        tabLayout.A();

        ArrayList<Fragment> tabFragments = new ArrayList<>();

        StatisticsTabFactory tabFactory = new StatisticsTabFactory(getContext());

        Fragment overviewStats = tabFactory.createOverviewFragment(statistics);
        tabFragments.add(overviewStats);
        tabLayout.d(tabLayout.x().n(R.string.overview));

        Fragment sexTypesStats = tabFactory.createSexTypesFragment(statistics);
        tabFragments.add(sexTypesStats);
        tabLayout.d(tabLayout.x().n(R.string.sex_types_percentages));

        Fragment placesStats = tabFactory.createPlacesFragment(statistics);
        tabFragments.add(placesStats);
        tabLayout.d(tabLayout.x().n(R.string.places_percentages));

        Fragment sexInitiatorStats = tabFactory.createSexInitiatorFragment(statistics);
        tabFragments.add(sexInitiatorStats);
        tabLayout.d(tabLayout.x().n(R.string.sex_initiator_percentages));

        return tabFragments;
    }

    /**
     * Must run after binding, because it uses the bound pager, tab layout and spinner. The page
     * change listener keeps the tab layout in step when the pager is swiped.
     */
    private void setupTabs() {
        pagerAdapter = new StatisticsPagerAdapter(getChildFragmentManager());

        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.c(new TabLayout.c_2() {
            @Override
            public void c(TabLayout.Tab tab) {

                // Premium status is read on every call, so a purchase takes effect without
                // rebuilding the tabs.
                boolean premium = AppComponent.getInstance().getDataManager().isPremium();

                // Only the first tab is available without premium
                if (tab.g() != 0 && !premium) {
                    try {
                        tabLayout.v(selectedTabIndex).l();
                    } catch (Exception e) {
                        Log.e("global_statistics_main", "Cannot set old tab");
                    }

                    showUnauthorizedDialog();

                } else {
                    viewPager.setCurrentItem(tabLayout.getSelectedTabPosition());
                    // Reading the position back from the tab layout keeps selectedTabIndex equal
                    // to the tab actually shown.
                    selectedTabIndex = tabLayout.getSelectedTabPosition();
                }
            }

            @Override
            public void a(TabLayout.Tab tab) {

            }

            @Override
            public void b(TabLayout.Tab tab) {
            }
        });

        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);

        setupIntervalSpinner();
    }

    /**
     * Fills a four-slot list by replacing the slot at each interval's index with that interval's
     * label, so a spinner position equals the interval's index and fromIndex(position) maps it
     * back. Each index must lie from 0 to 3, or remove throws. For example, if the daily interval
     * has index 0, position 0 shows the day label.
     */
    private void setupIntervalSpinner() {
        ArrayList<String> intervalArray = new ArrayList<>(Arrays.asList(new String[4]));
        intervalArray.remove(RemoteData.GLOBAL_STATISTICS_INTERVAL.GLOBAL_STATISTICS_INTERVAL_DAYS_90.getIndex());
        intervalArray.add(RemoteData.GLOBAL_STATISTICS_INTERVAL.GLOBAL_STATISTICS_INTERVAL_DAYS_90.getIndex(), dateInterval90);
        intervalArray.remove(RemoteData.GLOBAL_STATISTICS_INTERVAL.GLOBAL_STATISTICS_INTERVAL_MONTHLY.getIndex());
        intervalArray.add(RemoteData.GLOBAL_STATISTICS_INTERVAL.GLOBAL_STATISTICS_INTERVAL_MONTHLY.getIndex(), dateIntervalMonth);
        intervalArray.remove(RemoteData.GLOBAL_STATISTICS_INTERVAL.GLOBAL_STATISTICS_INTERVAL_WEEKLY.getIndex());
        intervalArray.add(RemoteData.GLOBAL_STATISTICS_INTERVAL.GLOBAL_STATISTICS_INTERVAL_WEEKLY.getIndex(), dateIntervalWeek);
        intervalArray.remove(RemoteData.GLOBAL_STATISTICS_INTERVAL.GLOBAL_STATISTICS_INTERVAL_DAILY.getIndex());
        intervalArray.add(RemoteData.GLOBAL_STATISTICS_INTERVAL.GLOBAL_STATISTICS_INTERVAL_DAILY.getIndex(), dateIntervalDay);

        ArrayAdapter<String> intervalAdapter = new ArrayAdapter<>(getContext(), R.layout.spinner_item_simple, intervalArray);
        intervalAdapter.setDropDownViewResource(R.layout.spinner_item_simple_dropdown);

        dateInterval.setAdapter(intervalAdapter);
        dateInterval.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                RemoteData.GLOBAL_STATISTICS_INTERVAL interval = RemoteData.GLOBAL_STATISTICS_INTERVAL.fromIndex(position);
                boolean eligibleSelection;

                // Monthly, weekly and daily intervals require premium
                eligibleSelection = interval == RemoteData.GLOBAL_STATISTICS_INTERVAL.GLOBAL_STATISTICS_INTERVAL_MONTHLY ||
                        interval == RemoteData.GLOBAL_STATISTICS_INTERVAL.GLOBAL_STATISTICS_INTERVAL_WEEKLY ||
                        interval == RemoteData.GLOBAL_STATISTICS_INTERVAL.GLOBAL_STATISTICS_INTERVAL_DAILY ?
                        AppComponent.getInstance().getDataManager().isPremium() : true;

                // A refused choice puts the spinner back on the last allowed position and leaves
                // selectedIntervalIndex unchanged, so no load starts for the refused interval.
                if (eligibleSelection) {
                    // Stored before loading, so listeners registered for earlier intervals fail
                    // the check in handleStatistics from then on.
                    selectedIntervalIndex = position;
                    loadStatisticsForInterval(RemoteData.GLOBAL_STATISTICS_INTERVAL.fromIndex(position));

                } else {
                    dateInterval.setSelection(selectedIntervalIndex);
                    showUnauthorizedDialog();

                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable final ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_global_statistics, container, false);
        unbinder = ButterKnife.bind(this, rootView);

        MainActivity.logger.logEvent("global_statistics_main");
        ToolbarHelper.setupToolbar((AppCompatActivity) getActivity(), getResources().getString(R.string.global_statistics));

        setupTabs();

        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound view references. Results that arrive later find a null view and are
        // dropped by handleStatistics.
        unbinder.unbind();
    }

    @Override
    public void onDetach() {
        super.onDetach();

        getActivity().getSupportFragmentManager().m().q(GlobalStatisticsMainFragment.this);
    }

    /**
     * Every call registers a new listener. Each listener captures its own interval and shows only
     * that entry from the map, and only while that interval is the selected one.
     */
    private void fetchStatistics(final RemoteData.GLOBAL_STATISTICS_INTERVAL interval) {

        AppComponent.getInstance().getDataManager().addGlobalStatisticsListener(new RemoteData.DataEventListener() {
            @Override
            public void onDataChange(Object data) {
                // The data must be a map keyed by interval; any other type makes this cast throw.
                handleStatistics((HashMap<RemoteData.GLOBAL_STATISTICS_INTERVAL, RemoteData.GlobalStatistics>) data);
            }

            @Override
            public void onCancelled() {
            }

            private void handleStatistics(HashMap<RemoteData.GLOBAL_STATISTICS_INTERVAL, RemoteData.GlobalStatistics> statisticsMap) {

                // Results that arrive after the fragment is detached or its view is destroyed are
                // dropped, because showStatistics uses views and resources; so are those of an
                // interval selected before, whose listener stays registered.
                if (!(getContext() != null && isAdded()) || getView() == null
                        || interval != RemoteData.GLOBAL_STATISTICS_INTERVAL.fromIndex(selectedIntervalIndex))
                    return;

                // A map with no entry for this interval gives null, which showStatistics turns
                // into the no-data snackbar.
                RemoteData.GlobalStatistics statistics = statisticsMap.get(interval);

                showStatistics(statistics);
            }
        });
    }

    public static GlobalStatisticsMainFragment newInstance() {
        return new GlobalStatisticsMainFragment();
    }

    public void setNavigator(MainNavigator navigator) {
        this.navigator = navigator;
    }
}
