package centertable.advancedscalendar.modules.widget;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import centertable.advancedscalendar.R;
import centertable.advancedscalendar.data.entities.Encounter;
import centertable.advancedscalendar.data.entities.UserModel;
import centertable.advancedscalendar.modules.login.LoginManager;
import centertable.advancedscalendar.modules.preferences.PreferencesManager;
import centertable.advancedscalendar.repository.BackupHelper;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

@RunWith(RobolectricTestRunner.class)
public class StatisticsWidgetTest {

    private final ThreadPoolExecutor io = new ThreadPoolExecutor(1, 1, 0, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());
    private Application app;
    private UserModel user;
    private int widgetId;

    @Before
    public void saveEntries() {
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.from(io));
        app = RuntimeEnvironment.getApplication();
        BackupHelper.initialize(app);
        // another user's entry must not count
        signIn(newUser());
        save(1, 1, 10);
        user = newUser();
        signIn(user);
        save(4, 2, 30);
        save(5, 0, 0);
        save(0, 1, 45);
        widgetId = shadowOf(AppWidgetManager.getInstance(app)).createWidget(StatisticsWidget.class, R.layout.widget_statistics);
    }

    @After
    public void resetRx() {
        RxJavaPlugins.reset();
        io.shutdown();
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
        settle();
        assertEquals(user.getUserId(), LoginManager.getInstance().getUserId());
        runService();
        assertWidgetShows("3", "4.5", "1.5", "37.5");
    }

    private void runService() {
        Intent start = shadowOf(app).getNextStartedService();
        shadowOf(app).clearStartedServices();
        Robolectric.buildService(StatisticsIntentService.class, start).create().get().onHandleIntent(start);
        // the broadcast reaches StatisticsWidget through its manifest receiver
        settle();
    }

    private void assertWidgetShows(String count, String rating, String orgasms, String duration) {
        View view = shadowOf(AppWidgetManager.getInstance(app)).getViewFor(widgetId);
        assertEquals(app.getString(R.string.total_entry_count) + ": " + count, text(view, R.id.total_entry_count));
        assertEquals(app.getString(R.string.average_rating) + ": " + rating, text(view, R.id.average_rating));
        assertEquals(app.getString(R.string.average_orgasms) + ": " + orgasms, text(view, R.id.average_orgasms));
        assertEquals(app.getString(R.string.average_duration) + ": " + duration, text(view, R.id.average_duration));
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private UserModel newUser() {
        UserModel created = new UserModel();
        created.setUserId(System.nanoTime() & 0xffffff);
        created.setRemoteUid("uid" + created.getUserId());
        BackupHelper.createBackup(observer(), created);
        settle();
        return created;
    }

    private void signIn(UserModel signedIn) {
        LoginManager.getInstance().setCurrentUser(app, signedIn);
    }

    private void save(int rating, int orgasms, int duration) {
        Encounter entry = new Encounter();
        entry.setDateString("2024.03.0" + (rating + 1));
        entry.setRating(rating);
        entry.setTotalOrg(orgasms);
        entry.setDuration(duration);
        BackupHelper.insertEntry(observer(), entry);
        settle();
    }

    /** Runs Rx's io work and the main looper until neither has anything left. */
    private void settle() {
        for (int quiet = 0, i = 0; quiet < 3 && i < 2000; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            boolean idle = io.getCompletedTaskCount() == io.getTaskCount() && shadowOf(Looper.getMainLooper()).isIdle();
            quiet = idle ? quiet + 1 : 0;
            try {
                Thread.sleep(2);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    private static <T> Observer<T> observer() {
        return new Observer<T>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(T value) {
            }

            @Override
            public void onError(Throwable e) {
                throw new AssertionError(e);
            }

            @Override
            public void onComplete() {
            }
        };
    }
}
