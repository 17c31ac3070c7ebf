/*
 * Checks the statistics screen in Robolectric over a fixed data set built in setup: two partners,
 * two positions and five entries dated 3, 10, 7, 60 and 200 days before today. choose() picks a
 * partner by its spinner text and then a date range index, settling after each, and page() selects
 * a tab and takes that page's fragment from the pager adapter. bars() and slices() turn the first
 * chart in a page's graph container into label-to-value maps, so the tests compare plain numbers.
 * Entries are saved through BackupHelper and awaited, so they are all stored before the fragment
 * is first shown.
 */
package centertable.advancedscalendar.modules.statistics;

import static org.junit.Assert.assertEquals;
import static centertable.advancedscalendar.TestSupport.newUser;
import static centertable.advancedscalendar.TestSupport.text;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

import centertable.advancedscalendar.R;
import centertable.advancedscalendar.TestSupport;
import centertable.advancedscalendar.common.ads.impl.AdLoaderImpl;
import centertable.advancedscalendar.common.android_component.callback.Navigator;
import centertable.advancedscalendar.data.entities.Encounter;
import centertable.advancedscalendar.data.entities.Partner;
import centertable.advancedscalendar.data.entities.PositionModel;
import centertable.advancedscalendar.data.entities.UserModel;
import centertable.advancedscalendar.data.model.SexLookups.SexInitiator;
import centertable.advancedscalendar.data.model.SexLookups.SexPlace;
import centertable.advancedscalendar.data.model.SexLookups.SexType;
import centertable.advancedscalendar.modules.MainActivity;
import centertable.advancedscalendar.modules.login.LoginManager;
import centertable.advancedscalendar.repository.BackupHelper;
import centertable.advancedscalendar.util.date.TimeUtil;
import io.reactivex.plugins.RxJavaPlugins;

@RunWith(RobolectricTestRunner.class)
public class StatisticsMainFragmentTest {

    /** Settles with the main looper's frames, so the charts are drawn. */
    @Rule
    public TestSupport support = new TestSupport(Duration.ofMillis(20));

    private final List<Navigator.Destination> navigated = new ArrayList<>();
    private ActivityController<AppCompatActivity> controller;
    private AppCompatActivity activity;
    private StatisticsMainFragment fragment;

    @Before
    public void openStatistics() {
        controller = Robolectric.buildActivity(AppCompatActivity.class).setup();
        activity = controller.get();
        BackupHelper.initialize(activity);
        UserModel user = newUser(null, null);
        support.<Boolean>await(o -> BackupHelper.insertUser(o, user));
        LoginManager.getInstance().setCurrentUser(activity, user);
        MainActivity.adController = AdLoaderImpl.getInstance();

        Partner ann = partner("Ann");
        Partner bob = partner("Bob");
        PositionModel standing = position("Standing");
        PositionModel lying = position("Lying");
        // Arguments are days ago, partner, rating, orgasms, duration, initiator, types, places and
        // positions; the first partner has the 3, 7 and 60-day entries, the second the 10 and
        // 200-day ones.
        save(3, ann, 4, 2, 30, SexInitiator.ME, Arrays.asList(SexType.ORAL, SexType.TOY), Arrays.asList(SexPlace.BEDROOM), standing);
        save(10, bob, 0, 1, 0, SexInitiator.BOTH, Arrays.asList(SexType.ORAL), Arrays.asList(SexPlace.KITCHEN), standing, lying);
        save(7, ann, 5, 0, 20, SexInitiator.SPONTANEOUS, Arrays.asList(SexType.CASUAL), Arrays.asList(SexPlace.BEDROOM));
        save(60, ann, 2, 3, 10, SexInitiator.MY_PARTNER, Collections.<SexType>emptyList(), Collections.<SexPlace>emptyList());
        save(200, bob, 3, 1, 15, SexInitiator.SPONTANEOUS, Collections.<SexType>emptyList(), Collections.<SexPlace>emptyList());

        fragment = StatisticsMainFragment.newInstance();
        fragment.setNavigator(TestSupport.recorder(navigated));
        // commit() only schedules the add; settle() lets it run and the first load finish.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
        support.settle();
    }

    @Test
    public void allPartnersOverAllTimeFillOverviewAndPies() {
        // The "Select partner" entry with range index 3 covers all five entries; the screen then
        // has eight tabs: the overview, four pies (types, places, positions, initiators) and three
        // bar charts.
        choose("Select partner", 3);
        assertEquals(8, ((TabLayout) activity.findViewById(R.id.tab_layout)).getTabCount());
        assertEquals(8, ((ViewPager) activity.findViewById(R.id.view_pager)).getAdapter().getCount());

        View overview = page(0).getView();
        assertEquals("5", text(overview, R.id.total_entry_count));
        // Ratings sum to 14, orgasms to 7 and durations to 75; the expected averages equal each
        // sum divided by four, rounded to one decimal: 3.5, 1.75 to 1.8 and 18.75 to 18.8.
        assertEquals("3.5", text(overview, R.id.average_rating));
        assertEquals("1.8", text(overview, R.id.average_orgasms));
        assertEquals("18.8", text(overview, R.id.average_duration));

        String[] types = activity.getResources().getStringArray(R.array.sex_types);
        // Slices count entries per label: oral is in two entries, toy and casual in one each, and
        // entries with empty lists add nothing.
        assertEquals(map(types[SexType.ORAL.getValue()], 2f, types[SexType.TOY.getValue()], 1f,
                types[SexType.CASUAL.getValue()], 1f), slices(1));
        String[] places = activity.getResources().getStringArray(R.array.sex_places);
        assertEquals(map(places[SexPlace.BEDROOM.getValue()], 2f, places[SexPlace.KITCHEN.getValue()], 1f), slices(2));
        // Standing is in the 3- and 10-day entries, Lying only in the 10-day one.
        assertEquals(map("Standing", 2f, "Lying", 1f), slices(3));
        String[] initiators = activity.getResources().getStringArray(R.array.sex_initiators);
        // Only the spontaneous initiator is used twice (7 and 200 days), and the expected map
        // gives 2 to the label at index 0 and 1 to each of the other three.
        assertEquals(map(initiators[0], 2f, initiators[1], 1f, initiators[2], 1f, initiators[3], 1f), slices(4));

        float activities = 0;
        // The activity bars hold one count per entry over the whole range, so they add up to five.
        for (float count : bars(5).values()) {
            activities += count;
        }
        assertEquals(5f, activities, 0);
    }

    @Test
    public void onePartnerOverTheLastDaysFillsEveryDayOfTheRange() {
        // Range indexes 0 to 2 are taken to span 7, 30 and 90 days; the first partner has 2, 2 and
        // 3 entries in them, as the 60-day entry fits only the 90-day range.
        int[] days = {7, 30, 90};
        String[] counts = {"2", "2", "3"};
        for (int range = 0; range < days.length; range++) {
            choose("Ann", range);
            assertEquals(counts[range], text(page(0).getView(), R.id.total_entry_count));

            Map<String, Float> activities = bars(5);
            // One bar per day of the range, so the map size equals the number of days.
            assertEquals(days[range], activities.size());
            // The entry exactly 7 days back lies inside the 7-day range, so that end of the range
            // is included.
            assertEquals(1f, activities.get(dayLabel(3)), 0);
            assertEquals(1f, activities.get(dayLabel(7)), 0);
            // In the shorter ranges the 60-day label is absent from the map, so getOrDefault gives
            // 0.
            assertEquals(days[range] > 60 ? 1f : 0f, activities.getOrDefault(dayLabel(60), 0f), 0);
            // Page 6 shows 2 on the 3-day entry's day, its orgasm count, and page 7 shows 20 on
            // the 7-day entry's day, its duration.
            assertEquals(2f, bars(6).get(dayLabel(3)), 0);
            assertEquals(20f, bars(7).get(dayLabel(7)), 0);
        }
    }

    @Test
    public void emptyRangeOffersTheCalendar() {
        // The second partner has nothing in the last 7 days (only entries at 10 and 200), so a
        // snackbar offers the calendar and its action records one CALENDAR request.
        choose("Bob", 0);
        assertEquals(activity.getString(R.string.cannot_find_statistics_data), text(activity.getWindow().getDecorView(), R.id.snackbar_text));
        activity.findViewById(R.id.snackbar_action).performClick();
        assertEquals(Collections.singletonList(Navigator.Destination.CALENDAR), navigated);
    }

    @Test
    public void comingBackToTheScreenKeepsOnePieChart() {
        choose("Ann", 3);
        // Going through pause, stop, restart and resume must not add a second chart to the pie
        // page's container.
        controller.pause().stop().restart().resume();
        support.settle();
        assertEquals(1, ((ViewGroup) page(1).getView().findViewById(R.id.graph_container)).getChildCount());
    }

    @Test
    public void entriesArrivingAfterTheScreenIsLeftAreDropped() {
        // what a callback throws on the main thread reaches Rx's error handler (in the app, a crash)
        List<Throwable> crashes = new ArrayList<>();
        // The handler is replaced with a list so the test can assert that no error arrived.
        RxJavaPlugins.setErrorHandler(crashes::add);
        // holds Rx's io thread, so the entries load only after the screen is left
        CountDownLatch leaving = support.holdIo();
        ((Spinner) activity.findViewById(R.id.date_interval)).setSelection(1, false);
        // Lets the range change start its load while the io thread is held.
        TestSupport.idle();
        // The fragment is removed before the io thread is released; the entries then arrive with
        // no screen and must raise nothing.
        activity.getSupportFragmentManager().beginTransaction().remove(fragment).commitNow();
        leaving.countDown();
        support.settle();
        assertEquals(Collections.emptyList(), crashes);
    }

    private void choose(String partner, int range) {
        Spinner partners = activity.findViewById(R.id.partner_selection);
        for (int i = 0; i < partners.getCount(); i++) {
            // Matches by item text without breaking, so with duplicate names the last match wins,
            // and an unknown name leaves the selection unchanged.
            if (partner.equals(partners.getItemAtPosition(i))) {
                partners.setSelection(i, false);
            }
        }
        // Settles after the partner change so its work is done before the range changes.
        support.settle();
        ((Spinner) activity.findViewById(R.id.date_interval)).setSelection(range, false);
        support.settle();
    }

    private Fragment page(int index) {
        ((TabLayout) activity.findViewById(R.id.tab_layout)).getTabAt(index).select();
        // The tab is selected and settled first so the page's view exists before getView() is
        // called on the returned fragment.
        support.settle();
        ViewPager pager = activity.findViewById(R.id.view_pager);
        return ((FragmentStatePagerAdapter) pager.getAdapter()).getItem(index);
    }

    private View chart(int index) {
        // The chart is the first child of the page's graph container.
        return ((ViewGroup) page(index).getView().findViewById(R.id.graph_container)).getChildAt(0);
    }

    /** Bar heights by the day label the x axis shows for them. */
    private Map<String, Float> bars(int index) {
        BarChart chart = (BarChart) chart(index);
        // Keys come from the x axis formatter so they can be compared with dayLabel's text; bars
        // with the same label would overwrite each other.
        IAxisValueFormatter days = chart.getXAxis().getValueFormatter();
        Map<String, Float> bars = new HashMap<>();
        for (BarEntry bar : chart.getData().getDataSetByIndex(0).getValues()) {
            bars.put(days.getFormattedValue(bar.getX(), chart.getXAxis()), bar.getY());
        }
        return bars;
    }

    private Map<String, Float> slices(int index) {
        Map<String, Float> slices = new HashMap<>();
        for (PieEntry slice : ((PieChart) chart(index)).getData().getDataSet().getValues()) {
            slices.put(slice.getLabel(), slice.getValue());
        }
        return slices;
    }

    private static Map<String, Float> map(Object... labelsAndValues) {
        Map<String, Float> map = new HashMap<>();
        for (int i = 0; i < labelsAndValues.length; i += 2) {
            // Arguments alternate label and value; values must be Float, so callers write float
            // literals such as 2f, and a Double would fail the cast.
            map.put((String) labelsAndValues[i], (Float) labelsAndValues[i + 1]);
        }
        return map;
    }

    private static String dayLabel(int daysAgo) {
        // Formats today minus daysAgo as a short date, the text the tests look up among bar
        // labels.
        return TimeUtil.formatShortDate(TimeUtil.addDays(TimeUtil.today(), -daysAgo));
    }

    private Partner partner(String name) {
        Partner partner = new Partner();
        partner.setName(name);
        // The list is reloaded after the insert to return the stored copy with its id; an
        // AssertionError reports a name that was not found.
        support.<Boolean>await(o -> BackupHelper.insertPartner(o, partner));
        for (Partner saved : support.<List<Partner>>await(BackupHelper::loadPartners)) {
            if (name.equals(saved.getName())) {
                return saved;
            }
        }
        throw new AssertionError(name);
    }

    private PositionModel position(String name) {
        PositionModel position = new PositionModel();
        position.setName(name);
        support.<Boolean>await(o -> BackupHelper.insertPosition(o, position));
        // As for partners, the stored copy with its id is returned, found by name.
        for (PositionModel saved : support.<List<PositionModel>>await(BackupHelper::loadPositions)) {
            if (name.equals(saved.getName())) {
                return saved;
            }
        }
        throw new AssertionError(name);
    }

    private void save(int daysAgo, Partner partner, int rating, int orgasms, int duration, SexInitiator initiator,
                      List<SexType> types, List<SexPlace> places, PositionModel... positions) {
        Encounter entry = new Encounter();
        // The date is stored as a database-formatted string, daysAgo days before today.
        entry.setDateString(TimeUtil.formatDbDate(TimeUtil.addDays(TimeUtil.today(), -daysAgo)));
        entry.setEntryPartners(Collections.singletonList(partner));
        entry.setRating(rating);
        entry.setTotalOrg(orgasms);
        entry.setDuration(duration);
        entry.setInitiator(initiator);
        entry.setEntrySexTypes(types);
        entry.setEntryPlaces(places);
        // Positions are varargs, so an entry saved without any stores an empty list.
        entry.setEntryPositions(Arrays.asList(positions));
        support.<Long>await(o -> BackupHelper.insertEntry(o, entry));
    }
}
