/*
 * Hosts the statistics screen: a date-range spinner and a partner spinner above a tab strip and a
 * ViewPager whose eight pages are built from loaded encounters. onCreateView binds the views and
 * calls setupViews, which links the tabs to the pager and fills both spinners. Each spinner
 * selection records the current tab and calls refreshStatistics. That method derives beginDate and
 * endDate from the chosen interval, empties the pager and loads entries through BackupHelper,
 * filtered by partnerId when a partner is chosen. The loaded entries reach showStatistics, which
 * shows or hides the empty-data snackbar, builds fresh tabs and pages, and returns to the saved
 * tab.
 */
package centertable.advancedscalendar.modules.statistics;

import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.AsyncTaskLoader;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.Spinner;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import centertable.advancedscalendar.R;
import centertable.advancedscalendar.common.android_component.callback.Navigator;
import centertable.advancedscalendar.common.android_component.callback.error.NavigationException;
import centertable.advancedscalendar.common.ui.SnackbarBuilder;
import centertable.advancedscalendar.repository.BackupHelper;
import centertable.advancedscalendar.util.date.TimeUtil;
import centertable.advancedscalendar.ui.ActionBarUtil;
import centertable.advancedscalendar.data.entities.Encounter;
import centertable.advancedscalendar.data.entities.Partner;
import centertable.advancedscalendar.modules.MainActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StatisticsMainFragment extends Fragment {
    /**
     * Set from outside through setNavigator and read only when the snackbar action is tapped;
     * while it is null, the action does nothing.
     */
    Navigator navigator;
    @BindView(R.id.ad_container)
    FrameLayout bannerAdContainer;
    private Unbinder unbinder;

    @BindView(R.id.tab_layout)
    TabLayout tabLayout;
    @BindView(R.id.view_pager)
    ViewPager viewPager;
    @BindView(R.id.date_interval)
    Spinner dateInterval;
    @BindView(R.id.partner_selection)
    Spinner partnerSelection;

    @BindString(R.string.date_interval_all_time)
    String dateIntervalAllTime;
    @BindString(R.string.please_select_partner)
    String selectPartner;

    /**
     * The tab to return to after a reload. It is captured before each refresh, because buildTabs
     * removes and re-adds every tab.
     */
    private int tabPosition = 0;
    private View rootView;

    /**
     * Maps a partner spinner position to a partner id. Position 0 is the placeholder entry, mapped
     * to -1.
     */
    private Map<Integer, Long> partnerIds;
    private StatisticsPagerAdapter pagerAdapter;
    /**
     * The range of the current load, also handed to the chart pages. Equal dates mark the all-time
     * interval until loadAllStatistics replaces them with the dates of the first and last entries.
     */
    private Date beginDate = null;
    private Date endDate = null;
    /**
     * A value of -1 means no partner filter, so loads cover every partner's entries.
     */
    private long partnerId = -1;
    /**
     * Non-null only while the empty-data snackbar is on screen; this keeps repeated empty loads
     * from stacking snackbars.
     */
    private SnackbarBuilder snackbar = null;

    /**
     * On empty or null data a single indefinite snackbar offers a jump to the calendar; it is
     * dismissed and dropped once data arrives, so a later empty result shows it again. Tabs are
     * built in both cases. Entries that arrive after the view is destroyed are dropped.
     */
    private void showStatistics(ArrayList<Encounter> data) {
        if (getView() == null) {
            return;
        }
        if (data == null || data.isEmpty()) {
            if (snackbar == null) {
                snackbar = new SnackbarBuilder(rootView.findViewById(R.id.snackbar_container));
                snackbar.setText(getString(R.string.cannot_find_statistics_data));
                snackbar.setDuration(Snackbar.LENGTH_INDEFINITE);
                snackbar.setAction(getString(R.string.goto_calendar), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (navigator != null) {
                            try {
                                navigator.navigate(Navigator.Destination.CALENDAR);
                            } catch (NavigationException exc) {
                                Log.e("statistics_main", exc.toString());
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
        }

        // The tabs are rebuilt before the adapter, so the tab strip and the pages hold the same
        // eight entries in the same order.
        ArrayList<Fragment> tabs = buildTabs(data);
        // A fresh adapter per load: the old one keeps the saved states of pages left earlier and
        // would give them to the new pages at the same positions (charts of the previous range).
        pagerAdapter = new StatisticsPagerAdapter(getChildFragmentManager());
        pagerAdapter.addFragments(tabs);
        viewPager.setAdapter(pagerAdapter);
        // Returns to the tab saved when a spinner changed. A -1 from a tab strip that had no
        // selection is clamped by ViewPager to the first page.
        viewPager.setCurrentItem(tabPosition, true);
    }

    /**
     * Loads the entries between the two dates, through the partner query when partnerId is set.
     * Only onNext acts: each emitted list is copied into a new ArrayList and handed to
     * showStatistics.
     */
    private void loadStatistics(Date dateFrom, Date dateTo) {
        if (partnerId != -1) {
            BackupHelper.loadPartnerEntriesBetween(new Observer<List<Encounter>>() {
                @Override
                public void onSubscribe(Disposable disposable) {

                }

                public void onEntriesLoaded(List<Encounter> list) {
                    showStatistics(new ArrayList<Encounter>(list));
                }

                @Override
                public void onNext(List<Encounter> list) {
                    onEntriesLoaded(list);
                }

                @Override
                public void onComplete() {

                }

                @Override
                public void onError(Throwable error) {

                }
            }, partnerId, dateFrom, dateTo);
        } else {
            BackupHelper.loadEntriesBetween(new Observer<List<Encounter>>() {
                @Override
                public void onSubscribe(Disposable disposable) {

                }

                public void onEntriesLoaded(List<Encounter> list) {
                    showStatistics(new ArrayList<Encounter>(list));
                }

                @Override
                public void onNext(List<Encounter> list) {
                    onEntriesLoaded(list);
                }

                @Override
                public void onComplete() {

                }

                @Override
                public void onError(Throwable error) {

                }
            }, dateFrom, dateTo);
        }
    }

    /**
     * Clears and refills the tab strip and returns the page fragments in the same order, so index
     * i of the list belongs to tab i. The overview page gets only the entries; every other page
     * also gets beginDate and endDate, so those must be set before this runs.
     */
    private ArrayList<Fragment> buildTabs(ArrayList<Encounter> statistics) {
        tabLayout.removeAllTabs();

        ArrayList<Fragment> fragments = new ArrayList<>();
        StatisticsFragmentFactory factory = new StatisticsFragmentFactory(getContext());

        fragments.add(factory.createOverviewFragment(statistics));
        tabLayout.addTab(tabLayout.newTab().setText(R.string.overview));

        fragments.add(factory.createSexTypesFragment(statistics, beginDate, endDate));
        tabLayout.addTab(tabLayout.newTab().setText(R.string.sex_types_percentages));

        fragments.add(factory.createPlacesFragment(statistics, beginDate, endDate));
        tabLayout.addTab(tabLayout.newTab().setText(R.string.places_percentages));

        fragments.add(factory.createPositionsFragment(statistics, beginDate, endDate));
        tabLayout.addTab(tabLayout.newTab().setText(R.string.sex_positions_percentages));

        fragments.add(factory.createInitiatorFragment(statistics, beginDate, endDate));
        tabLayout.addTab(tabLayout.newTab().setText(R.string.sex_initiator_percentages));

        fragments.add(factory.createSexualActivitiesFragment(statistics, beginDate, endDate));
        tabLayout.addTab(tabLayout.newTab().setText(R.string.sexual_activities));

        fragments.add(factory.createOrgasmCountFragment(statistics, beginDate, endDate));
        tabLayout.addTab(tabLayout.newTab().setText(R.string.number_of_orgasms));

        fragments.add(factory.createTotalDurationFragment(statistics, beginDate, endDate));
        tabLayout.addTab(tabLayout.newTab().setText(R.string.total_durations));

        return fragments;
    }

    /**
     * Page changes move the tab indicator and tab selections move the pager, keeping the two in
     * step. partnerIds is created before setupPartnerSpinner, which writes into it.
     */
    private void setupViews() {
        partnerIds = new HashMap<>();
        pagerAdapter = new StatisticsPagerAdapter(getChildFragmentManager());
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                viewPager.setCurrentItem(tabLayout.getSelectedTabPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        setupPartnerSpinner();
        setupDateSpinner();
        // The banner ad is loaded into bannerAdContainer, so this must run after binding.
        MainActivity.adController.loadBannerAd(getContext(), bannerAdContainer);
    }

    /**
     * The spinner first shows only the placeholder. Once partners arrive, the name list grows and
     * a new adapter is set on the spinner.
     */
    private void setupPartnerSpinner() {
        final ArrayList<String> partnerNames = new ArrayList<>();
        partnerNames.add(selectPartner);
        // The placeholder at position 0 maps to -1, the no-filter value.
        partnerIds.put(0, -1L);
        ArrayAdapter<String> partnerListAdapter = new ArrayAdapter<>(getContext(), R.layout.spinner_item_simple, partnerNames);
        partnerListAdapter.setDropDownViewResource(R.layout.spinner_item_simple_dropdown);
        partnerSelection.setAdapter(partnerListAdapter);

        Observer<List<Partner>> observer = new Observer<List<Partner>>() {
            @Override
            public void onSubscribe(Disposable disposable) {

            }

            public void onPartnersLoaded(List<Partner> partners) {
                // Partners that arrive after the view is destroyed are dropped.
                if (getView() == null) {
                    return;
                }
                if (partners.size() > 0) {
                    for (int i = 0; i < partners.size(); i++) {
                        // Positions are shifted by one because the placeholder holds position 0.
                        // For example, the first partner loaded goes to position 1.
                        partnerIds.put(i + 1, partners.get(i).getPartnerId());
                        partnerNames.add(partners.get(i).getName());
                    }

                    ArrayAdapter<String> adapter = new ArrayAdapter<>(getContext(), R.layout.spinner_item_simple, partnerNames);
                    adapter.setDropDownViewResource(R.layout.spinner_item_simple_dropdown);
                    partnerSelection.setAdapter(adapter);

                    // The reload listener is attached only inside this branch, so it exists only
                    // when at least one partner was loaded.
                    partnerSelection.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                            // Choosing position 0 gives -1 and drops the partner filter again; the
                            // tab is saved before the reload rebuilds the tabs.
                            partnerId = partnerIds.get(position);
                            tabPosition = tabLayout.getSelectedTabPosition();
                            refreshStatistics();
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> parent) {

                        }
                    });
                }
            }

            @Override
            public void onNext(List<Partner> partners) {
                onPartnersLoaded(partners);
            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onError(Throwable error) {

            }
        };

        BackupHelper.loadPartners(observer);
    }

    /**
     * Each label is inserted at its interval's enum index, so a spinner position equals a
     * DateInterval index. refreshStatistics relies on this to turn the selected position back into
     * a day count.
     */
    private void setupDateSpinner() {
        String dateIntervalDays = getResources().getString(R.string.date_interval_last_x_days);
        ArrayList<String> rangeChoices = new ArrayList<>();
        // add(index, item) needs an index no greater than the current size. That holds because the
        // indices arrive in the order 0, 1, 2, 3; LAST_7 gets its label from the format string
        // filled with 7.
        rangeChoices.add(DateInterval.indexOfInterval(DateInterval.LAST_7), String.format(dateIntervalDays, DateInterval.LAST_7.getDays()));
        rangeChoices.add(DateInterval.indexOfInterval(DateInterval.LAST_30), String.format(dateIntervalDays, DateInterval.LAST_30.getDays()));
        rangeChoices.add(DateInterval.indexOfInterval(DateInterval.LAST_90), String.format(dateIntervalDays, DateInterval.LAST_90.getDays()));
        rangeChoices.add(DateInterval.indexOfInterval(DateInterval.ALL_TIME), dateIntervalAllTime);

        ArrayAdapter<String> adapter = new ArrayAdapter<>(getContext(), R.layout.spinner_item_simple, rangeChoices);
        adapter.setDropDownViewResource(R.layout.spinner_item_simple_dropdown);
        dateInterval.setAdapter(adapter);
        dateInterval.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The current tab is stored first, because the reload rebuilds the tab strip.
                tabPosition = tabLayout.getSelectedTabPosition();
                refreshStatistics();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    private void refreshStatistics() {
        // local midnight, as the entries' dates are: the first day of the range then counts in the charts too
        Date today = TimeUtil.today();
        // With LAST_30 selected (position 1), beginDate is today minus 30 days. ALL_TIME gives 0
        // days, so beginDate equals endDate.
        beginDate = TimeUtil.addDays(today, DateInterval.getDaysAt(dateInterval.getSelectedItemPosition()) * -1);
        endDate = today;
        // Old pages are removed from the child fragment manager and the pager shows no pages until
        // showStatistics sets a new adapter.
        pagerAdapter.clearFragments();
        pagerAdapter.notifyDataSetChanged();

        // The loader is invoked directly through loadInBackground, so the chosen load starts
        // within this call.
        AsyncTaskLoader loader = new AsyncTaskLoader(getContext()) {
            @Override
            public Object loadInBackground() {
                // a zero-day interval (all time) leaves both dates equal: load every entry
                if (beginDate.compareTo(endDate) == 0) {
                    loadAllStatistics();
                } else {
                    loadStatistics(beginDate, endDate);
                }
                return null;
            }
        };
        loader.loadInBackground();
    }

    /**
     * Loads every entry, for one partner only when partnerId is set. While the dates still mark
     * the all-time case, the first and last entries of the list become beginDate and endDate, so
     * the chart pages get a real span.
     */
    private void loadAllStatistics() {
        if (partnerId != -1) {
            BackupHelper.loadEntries(
                    new Observer<List<Encounter>>() {
                        @Override
                        public void onSubscribe(Disposable disposable) {

                        }

                        public void onEntriesLoaded(List<Encounter> list) {
                            if (!list.isEmpty()) {
                                // An empty list leaves the two dates equal, and showStatistics
                                // then shows the snackbar while the pages get the equal dates.
                                if (beginDate.compareTo(endDate) == 0) {
                                    beginDate = TimeUtil.parseDbDate(list.get(0).getDateString());
                                    endDate = TimeUtil.parseDbDate(list.get(list.size() - 1).getDateString());
                                }
                            }

                            showStatistics(new ArrayList<Encounter>(list));
                        }

                        @Override
                        public void onNext(List<Encounter> list) {
                            onEntriesLoaded(list);
                        }

                        @Override
                        public void onComplete() {

                        }

                        @Override
                        public void onError(Throwable error) {

                        }
                    },
                    partnerId);
        } else {
            BackupHelper.loadAllEntries(
                    new Observer<List<Encounter>>() {
                        @Override
                        public void onSubscribe(Disposable disposable) {

                        }

                        public void onEntriesLoaded(List<Encounter> list) {
                            if (!list.isEmpty()) {
                                if (beginDate.compareTo(endDate) == 0) {
                                    beginDate = TimeUtil.parseDbDate(list.get(0).getDateString());
                                    endDate = TimeUtil.parseDbDate(list.get(list.size() - 1).getDateString());
                                }
                            }

                            showStatistics(new ArrayList<Encounter>(list));
                        }

                        @Override
                        public void onNext(List<Encounter> list) {
                            onEntriesLoaded(list);
                        }

                        @Override
                        public void onComplete() {

                        }

                        @Override
                        public void onError(Throwable error) {

                        }
                    });
        }
    }

    /**
     * The choices of the date spinner with their day counts. Declaration order fixes both the
     * spinner order and the index getDaysAt reads; the 0 days of ALL_TIME marks the
     * load-everything case.
     */
    private enum DateInterval {
        LAST_7(7),
        LAST_30(30),
        LAST_90(90),
        ALL_TIME(0);

        /**
         * Filled from values() in declaration order, so a list index equals the constant's
         * ordinal.
         */
        private static ArrayList<DateInterval> allValues = new ArrayList<>();
        private int days = 0;

        static {
            allValues.addAll(Arrays.asList(DateInterval.values()));
        }

        DateInterval(int days) {
            this.days = days;
        }

        /**
         * An index outside the list, such as -1 from a spinner with no selection, is logged and
         * yields 0, which refreshStatistics treats as all time.
         */
        public static int getDaysAt(int index) {
            try {
                return allValues.get(index).getDays();
            } catch (Exception exc) {
                Log.e("statistics_main", "cannot find the value of DateInterval with index: " + index);
            }
            return 0;
        }

        /**
         * indexOf returns -1 for an interval that is not in the list instead of throwing.
         */
        public static int indexOfInterval(DateInterval interval) {
            try {
                return allValues.indexOf(interval);
            } catch (Exception exc) {
                Log.e("statistics_main", "cannot find the index of given DateInterval: " + interval.getDays());
            }
            return 0;
        }

        public int getDays() {
            return days;
        }
    }

    /**
     * Serves pages from a plain list that the pager reads through getCount and getItem. The list
     * must therefore be filled before setAdapter, or any change must be followed by
     * notifyDataSetChanged.
     */
    private class StatisticsPagerAdapter extends FragmentStatePagerAdapter {
        private ArrayList<Fragment> fragments = new ArrayList<>();

        StatisticsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        void clearFragments() {
            for (Fragment fragment : fragments) {
                // One removal transaction is committed for each page before the list is emptied.
                getChildFragmentManager().beginTransaction().remove(fragment).commit();
            }
            fragments.clear();
        }

        void addFragments(ArrayList<? extends Fragment> fragments) {
            this.fragments.addAll(fragments);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }
    }

    public static StatisticsMainFragment newInstance() {
        return new StatisticsMainFragment();
    }

    /**
     * May be called at any time before the snackbar action is tapped.
     */
    public void setNavigator(Navigator navigator) {
        this.navigator = navigator;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_statistics, container, false);
        // setupViews needs the bound views and strings, so it runs only after this bind.
        unbinder = ButterKnife.bind(this, rootView);

        MainActivity.analyticsTracker.trackScreen("statistics_main");
        ActionBarUtil.setActionBarTitle((AppCompatActivity) getActivity(), getResources().getString(R.string.statistics));
        setupViews();
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the bound view fields; the load callbacks return early once getView() is null, so
        // they do not use these fields.
        unbinder.unbind();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        getActivity().getSupportFragmentManager().beginTransaction().remove(this);
    }
}
