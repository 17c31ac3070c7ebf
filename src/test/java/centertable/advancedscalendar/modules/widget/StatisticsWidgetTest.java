/*
 * Robolectric tests for the statistics widget. Before each test, entries are saved for two users,
 * the second of whom ends up signed in, and a widget is created with the statistics layout. Each
 * test starts the update service, runs its work by hand and reads the four label lines from the
 * widget view. The second test first replaces the current user with an empty one and expects the
 * update to bring back the last user id kept in preferences.
 */
package centertable.advancedscalendar.modules.widget;

import static org.junit.Assert.assertEquals;
import static centertable.advancedscalendar.TestSupport.text;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.view.View;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import centertable.advancedscalendar.R;
import centertable.advancedscalendar.TestSupport;
import centertable.advancedscalendar.data.entities.Encounter;
import centertable.advancedscalendar.data.entities.UserModel;
import centertable.advancedscalendar.modules.login.LoginManager;
import centertable.advancedscalendar.modules.preferences.PreferencesManager;
import centertable.advancedscalendar.repository.BackupHelper;

@RunWith(RobolectricTestRunner.class)
public class StatisticsWidgetTest {

    @Rule
    public TestSupport support = new TestSupport();

    private Application app;
    private UserModel user;
    private int widgetId;

    @Before
    public void saveEntries() {
        app = RuntimeEnvironment.getApplication();
        BackupHelper.initialize(app);
        // another user's entry must not count
        signIn(newUser());
        // This entry belongs to the first user; the expected figures show it is left out.
        save(1, 1, 10);
        user = newUser();
        signIn(user);
        // With the three entries below, the expected figures are a count of 3 and averages over
        // the non-zero values only: rating (4+5)/2 = 4.5, orgasms (2+1)/2 = 1.5, duration
        // (30+45)/2 = 37.5.
        save(4, 2, 30);
        save(5, 0, 0);
        save(0, 1, 45);
        // The returned id is what assertWidgetShows uses to fetch the widget's view.
        widgetId = shadowOf(AppWidgetManager.getInstance(app)).createWidget(StatisticsWidget.class, R.layout.widget_statistics);
    }

    @Test
    public void updateAfterSavedEntryShowsTheCurrentUsersAverages() {
        StatisticsIntentService.startUpdate(app);
        runService();
        assertWidgetShows("3", "4.5", "1.5", "37.5");
    }

    @Test
    public void updateWithoutLoadedUserRestoresTheLastUser() {
        PreferencesManager.setLastUserId(app, user.getUserId());
        LoginManager.getInstance().setCurrentUser(app, new UserModel());
        StatisticsIntentService.startUpdate(app);
        support.settle();
        assertEquals(user.getUserId(), LoginManager.getInstance().getUserId());
        runService();
        assertWidgetShows("3", "4.5", "1.5", "37.5");
    }

    private void runService() {
        // Takes the intent that startUpdate queued and clears the list, so a later call sees only
        // new starts.
        Intent start = shadowOf(app).getNextStartedService();
        shadowOf(app).clearStartedServices();
        // onHandleIntent is called directly, so the service's work runs on the test thread.
        Robolectric.buildService(StatisticsIntentService.class, start).create().get().onHandleIntent(start);
        // the broadcast reaches StatisticsWidget through its manifest receiver
        support.settle();
    }

    private void assertWidgetShows(String count, String rating, String orgasms, String duration) {
        View view = shadowOf(AppWidgetManager.getInstance(app)).getViewFor(widgetId);
        // Each line is the label, a colon and a space, then the value.
        assertEquals(app.getString(R.string.total_entry_count) + ": " + count, text(view, R.id.total_entry_count));
        assertEquals(app.getString(R.string.average_rating) + ": " + rating, text(view, R.id.average_rating));
        assertEquals(app.getString(R.string.average_orgasms) + ": " + orgasms, text(view, R.id.average_orgasms));
        assertEquals(app.getString(R.string.average_duration) + ": " + duration, text(view, R.id.average_duration));
    }

    private UserModel newUser() {
        UserModel created = TestSupport.newUser(null, null);
        support.<Boolean>await(o -> BackupHelper.insertUser(o, created));
        return created;
    }

    private void signIn(UserModel signedIn) {
        LoginManager.getInstance().setCurrentUser(app, signedIn);
    }

    private void save(int rating, int orgasms, int duration) {
        Encounter entry = new Encounter();
        // The day is rating + 1, so each entry of one user gets its own date; only ratings 0 to 8
        // give a two-digit day, e.g. rating 4 gives 2024.03.05.
        entry.setDateString("2024.03.0" + (rating + 1));
        entry.setRating(rating);
        entry.setTotalOrg(orgasms);
        entry.setDuration(duration);
        support.<Long>await(o -> BackupHelper.insertEntry(o, entry));
    }
}
