/*
 * Loads every saved entry, marks the calendar days that have at least one entry, and lists the
 * entries whose date key equals the selected day. setUpViews configures the calendar and list,
 * then calls loadEntries. Each emission from BackupHelper stores the full list, redraws the day
 * markers and filters it again for selectedDay. Tapping a date changes selectedDay and filters
 * again. A tapped row or either button stamps an Encounter with selectedDay and hands it to
 * callback.setParameter. The selected day key and the first visible row survive recreation through
 * the saved-state Bundle.
 */
package centertable.advancedscalendar.modules.calendar;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import centertable.advancedscalendar.R;
import centertable.advancedscalendar.common.android_component.callback.Navigator;
import centertable.advancedscalendar.common.android_component.view.listener.ItemClickListener;
import centertable.advancedscalendar.data.entities.Encounter;
import centertable.advancedscalendar.modules.MainActivity;
import centertable.advancedscalendar.modules.calendar.recycler.DayEntryRecyclerAdapter;
import centertable.advancedscalendar.modules.login.LoginManager;
import centertable.advancedscalendar.modules.preferences.PreferencesManager;
import centertable.advancedscalendar.util.color.ColorUtil;
import centertable.advancedscalendar.repository.BackupHelper;
import centertable.advancedscalendar.util.date.TimeUtil;
import centertable.advancedscalendar.decorator.DaySetDecorator;

import com.github.clans.fab.FloatingActionButton;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.CalendarMode;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.prolificinteractive.materialcalendarview.OnDateSelectedListener;
import com.prolificinteractive.materialcalendarview.format.WeekDayFormatter;

import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;

/**
 * Shows a month calendar, marks days that have entries and lists the entries of the selected day.
 * Taps on a list row come back through onItemClick.
 */
public class CalendarFragment extends Fragment implements ItemClickListener {

    private View rootView;

    @BindView(R.id.calendar_view)
    MaterialCalendarView calendarView;

    @BindView(R.id.day_entry_recycler_view_container)
    RecyclerView recyclerView;

    @BindView(R.id.add_fab_create_new)
    FloatingActionButton fabAdd;

    @BindView(R.id.add_fab_create_from_template)
    FloatingActionButton fabCreateFromTemplate;


    /**
     * Receives the entry to open. openEntryForm does nothing while it is null, and onDestroy
     * clears it again.
     */
    private Navigator<Encounter> callback;

    /**
     * Resolved in setUpViews before loadEntries runs, because decorateDates paints the day markers
     * with it.
     */
    private int accentColor;

    /**
     * Day key in the string form of TimeUtil.formatDayKey and todayKey. Entries match it only by
     * exact string equality with their date string. onCreate replaces the empty value with today's
     * key or the saved one.
     */
    private String selectedDay = "";

    /**
     * The list the adapter currently shows. A row position from onItemClick indexes into this
     * same list.
     */
    private List<Encounter> selectedEntries;

    /**
     * Every loaded entry, or null until the first load arrives. It has package access so the host
     * fragment can count entries.
     */
    List<Encounter> entries;

    /**
     * Created once and reused, so a recreated RecyclerView is given the same adapter.
     */
    private DayEntryRecyclerAdapter adapter;

    public static CalendarFragment newInstance() {
        return new CalendarFragment();
    }

    /**
     * "LLLL" is the stand-alone month name, so a day in March of 2020 gives a title like "March
     * 2020" in an English locale.
     */
    private static CharSequence formatTitle(Locale locale, CalendarDay day) {
        return new SimpleDateFormat("LLLL yyyy", locale).format(day.getDate());
    }


    /**
     * The template's date is overwritten by openEntryForm, so a template always opens on the day
     * being viewed.
     */
    private void openFromTemplate(View v) {
        Encounter template = LoginManager.getInstance().getPreferences().getEntryTemplate(getContext());
        openEntryForm(template);
    }

    /**
     * Changes the passed entry in place. A row's entry was filtered by selectedDay, so its date is
     * set to the value it already has.
     */
    private void openEntryForm(Encounter entry) {
        entry.setDateString(selectedDay);
        if (callback != null)
        callback.setParameter(entry);
    }


    /**
     * selectedEntries is replaced together with the adapter's list, so positions from onItemClick
     * keep pointing at the same entries.
     */
    private void showDay(String day) {
        selectedEntries = findEntriesForDay(day);
        showEntries(selectedEntries, false);
    }

    private void setEntries(List<Encounter> entries) {
        this.entries = entries;
    }

    /**
     * The adapter is reattached whenever the current RecyclerView has none, such as a newly
     * inflated view. With false the list is replaced; with true the items are appended. Either way
     * the whole list is redrawn.
     */
    private void showEntries(List<Encounter> entries, boolean shouldAddItems) {
        if (adapter == null) {
            adapter = new DayEntryRecyclerAdapter(this, entries);
        }
        if (recyclerView.getAdapter() == null)
            recyclerView.setAdapter(adapter);
        if (shouldAddItems) {
            adapter.addEntries(entries);
        } else {
            adapter.setEntries(entries);
        }
        adapter.notifyDataSetChanged();
    }


    /**
     * Returns an empty list while entries is still null, so showDay can run before the first load.
     */
    private List<Encounter> findEntriesForDay(String day) {
        List<Encounter> entries = new ArrayList<>();
        if (this.entries != null)
        for (Encounter entry : this.entries) {
            if (entry.getDateString().compareTo(day) == 0) {
                entries.add(entry);
            }
        }
        return entries;
    }

    private void scrollToPosition(int position) {
        // findFirstVisibleItemPosition returns -1 for an empty list. That value is clamped to 0
        // here.
        if (position <= 0) position = 0;
        recyclerView.scrollToPosition(position);
    }

    private void onAddClick(View v) {
        openEntryForm(new Encounter());
    }

    /**
     * The accent color must be set before loadEntries, and the listener must be in place before
     * the stored date is selected.
     */
    private void setUpViews() {
        int accentColorId = ColorUtil.resolveThemeColor(getContext(), R.attr.themeColorAccentReverse);
        accentColor =  ContextCompat.getColor(getContext(), accentColorId);

        setUpDateListener();

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        fabAdd.setOnClickListener(this::onAddClick);

        fabCreateFromTemplate.setOnClickListener(this::openFromTemplate);

        int firstDayOfWeek = PreferencesManager.getCalendarFirstDay(getContext());
        final Locale locale = getResources().getConfiguration().locale;


        // Settings made through state().edit() only take effect on commit().
        calendarView.state().edit().setFirstDayOfWeek(firstDayOfWeek)
                .setCalendarDisplayMode(CalendarMode.MONTHS).commit();
        // Highlights the restored day, or today's day for a new fragment.
        CalendarDay selectedDate = TimeUtil.parseDayKey(selectedDay);
        calendarView.setDateSelected(selectedDate, true);

        calendarView.setTitleFormatter(day -> formatTitle(locale, day));

        calendarView.setWeekDayFormatter(new WeekDayFormatter() {
            @Override
            public CharSequence format(int i) {
                // getShortWeekdays is indexed by the Calendar day constants 1 to 7, and index 0 is
                // empty. So i is used directly as such a constant.
                return new DateFormatSymbols(locale).getShortWeekdays()[i];
            }
        });


        loadEntries();
    }

    private void setUpDateListener() {
        // The selected flag is not checked. Every callback recomputes the key from the date and
        // filters the list again.
        calendarView.setOnDateChangedListener(new OnDateSelectedListener() {
            @Override
            public void onDateSelected(MaterialCalendarView widget, CalendarDay date, boolean selected) {
                selectedDay = TimeUtil.formatDayKey(date);
                showDay(selectedDay);
            }
        });
    }

    private void loadEntries() {
        // Every onNext replaces the stored list and redraws. onError and onComplete do nothing, so
        // a failed load keeps the current entries and list.
        BackupHelper.loadAllEntries(new Observer<List<Encounter>>() {
            @Override
            public void onSubscribe(Disposable disposable) {

            }

            // Order matters: entries must be stored before decorateDates and showDay read them.
            public void onEntriesLoaded(List<Encounter> entries) {
                setEntries(entries);
                decorateDates();
                showDay(selectedDay);
            }

            @Override
            public void onNext(List<Encounter> entries) {
                onEntriesLoaded(entries);
            }

            @Override
            public void onError(Throwable exception) {

            }

            @Override
            public void onComplete() {

            }
        });
    }


    private void decorateDates() {
        // A set keeps one marker per day. Three entries on one day still add one CalendarDay.
        HashSet<CalendarDay> days = new HashSet<>();
        for (Encounter entry : entries) {
            days.add(TimeUtil.parseDayKey(entry.getDateString()));
        }
        // Old decorators are removed first, so each refresh leaves exactly one decorator instead
        // of stacking them.
        calendarView.removeDecorators();
        calendarView.addDecorator(new DaySetDecorator(accentColor, days));
    }


    /**
     * Falls back to 0 if there is no layout manager or it is not a LinearLayoutManager. The second
     * case throws a ClassCastException, which the general catch handles.
     */
    private int getScrollPosition() {
        int position = 0;
        try {
            RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
            position = ((LinearLayoutManager) layoutManager)
                    .findFirstVisibleItemPosition();
        }
        catch (NullPointerException e) {
            Log.e(this.getClass().getName(), "Layout manager is not found");
        }
        catch (Exception e) {
            Log.e(this.getClass().getName(), "Exception: " + e.toString());
        }

        return position;
    }

    @Override
    public void onItemClick(int position) {
        // The position indexes selectedEntries, the same list that showDay gave the adapter.
        Encounter entry = selectedEntries.get(position);
        openEntryForm(entry);
    }


    public void setCallback(Navigator<Encounter> callback) {
        this.callback = callback;
    }

    /**
     * Reloads every entry, then redraws the markers and the selected day's list through
     * onEntriesLoaded.
     */
    public void refresh() {
        loadEntries();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A saved day key wins. Without one, an existing non-empty key is kept, and only an empty
        // or null key becomes today's.
        if (savedInstanceState != null) {
            selectedDay = savedInstanceState.getString(LAST_SELECTED_DAY);
        }
        else if (selectedDay == null || selectedDay.isEmpty()) {
            selectedDay = TimeUtil.todayKey();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_calendar, container, false);

        String trackerTag = "calendar_fragment";

        try {
            // Throws IllegalStateException when the fragment is not attached. Binding and setup
            // are then skipped and the inflated view is returned unconfigured.
            requireContext();

            ButterKnife.bind(this, rootView);

            MainActivity.analyticsTracker.trackScreen(trackerTag);

            setUpViews();

            // The position is restored after setUpViews, because the layout manager is only set
            // there.
            if (savedInstanceState != null) {
                int entryRecyclerPosition = savedInstanceState.getInt(ENTRY_RECYCLER_STATE);
                scrollToPosition(entryRecyclerPosition);
            }

        }
        catch (IllegalStateException e) {
            Log.e(trackerTag, "Fragment is not attached to context");
            MainActivity.analyticsTracker.trackError("Fragment is not attached to context, ex: " + e.toString());
        }

        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops the host's navigator so this instance stops forwarding entries after it is
        // destroyed.
        callback = null;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the first visible row and the day key. onCreate and onCreateView read them back
        // under the same keys.
        int entryRecyclerPosition = getScrollPosition();
        outState.putInt(ENTRY_RECYCLER_STATE, entryRecyclerPosition);
        outState.putString(LAST_SELECTED_DAY, selectedDay);
    }

    private static final String ENTRY_RECYCLER_STATE = "entry_recycler_position";
    private static final String LAST_SELECTED_DAY = "last_selected_day";
}
