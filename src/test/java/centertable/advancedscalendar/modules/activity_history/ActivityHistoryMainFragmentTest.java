package centertable.advancedscalendar.modules.activity_history;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Consumer;

import centertable.advancedscalendar.R;
import centertable.advancedscalendar.common.android_component.callback.Navigator;
import centertable.advancedscalendar.data.entities.Encounter;
import centertable.advancedscalendar.data.entities.Partner;
import centertable.advancedscalendar.data.entities.UserModel;
import centertable.advancedscalendar.data.model.SexLookups.SexInitiator;
import centertable.advancedscalendar.data.model.SexLookups.SexPlace;
import centertable.advancedscalendar.data.model.SexLookups.SexType;
import centertable.advancedscalendar.modules.login.LoginManager;
import centertable.advancedscalendar.repository.BackupHelper;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

/**
 * The history job: every entry as a card, or the way to the calendar when there are none.
 */
@RunWith(RobolectricTestRunner.class)
public class ActivityHistoryMainFragmentTest {

    private final ThreadPoolExecutor io = new ThreadPoolExecutor(1, 1, 0, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());
    private final List<Navigator.Destination> navigated = new ArrayList<>();
    private AppCompatActivity activity;

    @Before
    public void signIn() {
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.from(io));
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        BackupHelper.initialize(activity);
        UserModel user = new UserModel();
        user.setUserId(System.nanoTime() & 0xffffff);
        user.setRemoteUid("uid" + user.getUserId());
        user.setEmail(user.getRemoteUid() + "@example.org");
        this.<Boolean>await(o -> BackupHelper.createBackup(o, user));
        LoginManager.getInstance().startSession(activity, user);
    }

    @After
    public void clearSettings() {
        RxJavaPlugins.reset();
        io.shutdown();
    }

    @Test
    public void entriesAreShownAsCards() {
        Partner partner = new Partner();
        partner.setName("Ann");
        this.<Boolean>await(o -> BackupHelper.insertPartner(o, partner));
        Encounter entry = new Encounter();
        entry.setDateString("2020.05.04");
        entry.setEntryPartners(this.<List<Partner>>await(BackupHelper::loadPartners));
        entry.setInitiator(SexInitiator.BOTH);
        entry.setEntrySexTypes(Arrays.asList(SexType.ORAL, SexType.TOY));
        entry.setEntryPlaces(Collections.singletonList(SexPlace.BEACH));
        entry.setDuration(20);
        entry.setIsSafe(true);
        entry.setRating(4);
        this.<Long>await(o -> BackupHelper.insertEntry(o, entry));
        Encounter second = new Encounter();
        second.setDateString("2020.05.05");
        this.<Long>await(o -> BackupHelper.insertEntry(o, second));
        showHistory();

        RecyclerView list = activity.findViewById(R.id.activity_history_recycler);
        list.measure(0, 0);
        list.layout(0, 0, 480, 4000);
        assertEquals(2, list.getAdapter().getItemCount());
        View card = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("2020.05.04", text(card, R.id.entry_date));
        assertEquals("Partner : Ann", text(card, R.id.entry_partner_name));
        assertEquals("Initiator : Both", text(card, R.id.entry_activity_initiator));
        assertEquals("Type : Oral, Toy", text(card, R.id.entry_activity_sex_type));
        assertEquals("Place : Beach", text(card, R.id.entry_activity_sex_place));
        assertEquals("Duration (minutes) : 20", text(card, R.id.entry_activity_duration));
        assertEquals("Protection : Yes", text(card, R.id.entry_activity_protection));
        assertEquals(View.VISIBLE, card.findViewById(R.id.rating_container).getVisibility());
        assertEquals(null, activity.findViewById(R.id.snackbar_text));
    }

    @Test
    public void noEntriesOfferTheCalendar() {
        showHistory();
        assertEquals(activity.getString(R.string.cannot_find_statistics_data), text(activity.getWindow().getDecorView(), R.id.snackbar_text));
        activity.findViewById(R.id.snackbar_action).performClick();
        assertEquals(Collections.singletonList(Navigator.Destination.CALENDAR), navigated);
    }

    private void showHistory() {
        ActivityHistoryMainFragment fragment = ActivityHistoryMainFragment.newInstance();
        fragment.setNavigator(new Navigator() {
            @Override
            public void navigate(Destination destination) {
                navigated.add(destination);
            }
        });
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
        settle();
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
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
                throw new AssertionError(e);
            }
        }
    }

    @SuppressWarnings("unchecked")
    private <T> T await(Consumer<Observer<T>> call) {
        AtomicReference<Object> result = new AtomicReference<>();
        call.accept(new Observer<T>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(T value) {
                result.set(value);
            }

            @Override
            public void onError(Throwable e) {
                result.set(e);
            }

            @Override
            public void onComplete() {
            }
        });
        settle();
        if (result.get() instanceof Throwable) throw new AssertionError((Throwable) result.get());
        return (T) result.get();
    }
}
