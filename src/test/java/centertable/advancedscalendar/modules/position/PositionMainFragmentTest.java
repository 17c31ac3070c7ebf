package centertable.advancedscalendar.modules.position;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import centertable.advancedscalendar.R;
import centertable.advancedscalendar.common.ads.impl.AdLoaderImpl;
import centertable.advancedscalendar.common.android_component.callback.Navigator;
import centertable.advancedscalendar.data.entities.Encounter;
import centertable.advancedscalendar.data.entities.PositionModel;
import centertable.advancedscalendar.data.entities.UserModel;
import centertable.advancedscalendar.modules.MainActivity;
import centertable.advancedscalendar.modules.calendar.DataInputFragment;
import centertable.advancedscalendar.modules.login.LoginManager;
import centertable.advancedscalendar.repository.BackupHelper;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

@RunWith(RobolectricTestRunner.class)
public class PositionMainFragmentTest {

    private final ThreadPoolExecutor io = new ThreadPoolExecutor(1, 1, 0, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());
    private AppCompatActivity activity;

    @Before
    public void openPositions() {
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.from(io));
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        BackupHelper.initialize(activity);
        UserModel user = new UserModel();
        user.setUserId(System.nanoTime() & 0xffffff);
        user.setRemoteUid("uid" + user.getUserId());
        user.setName("Eve");
        user.setEmail("eve@example.com");
        AtomicReference<Object> done = new AtomicReference<>();
        BackupHelper.createBackup(observer(done), user);
        await(done);
        LoginManager.getInstance().startSession(activity, user);
        MainActivity.adController = AdLoaderImpl.getInstance();

        PositionMainFragment fragment = PositionMainFragment.newInstance();
        fragment.setListener(new Navigator() {
        });
        show(fragment);
    }

    @After
    public void resetRx() {
        RxJavaPlugins.reset();
        io.shutdown();
    }

    @Test
    public void emptyListOffersAddPositionSnackbar() {
        assertEquals(activity.getString(R.string.snack_no_positions_created), text(R.id.snackbar_text));
        click(R.id.snackbar_action);
        assertNotNull(activity.findViewById(R.id.submit));
        assertFalse(activity.findViewById(R.id.delete).isEnabled());
    }

    @Test
    public void addedPositionIsSavedAndListed() {
        addPosition("Lotus", "sitting");

        PositionModel saved = loadPositions().get(0);
        assertEquals("Lotus", saved.getName());
        assertEquals("sitting", saved.getNote());
        assertEquals(activity.getString(R.string.data_input_submit_position_added) + ": "
                + activity.getString(R.string.successful), ShadowToast.getTextOfLatestToast());
        assertEquals("Lotus", rowText(0, R.id.position_name));
        assertEquals("sitting", rowText(0, R.id.position_description));
    }

    @Test
    public void editedPositionIsUpdatedInPlace() {
        addPosition("Lotus", "");
        openRow(0);
        assertEquals("Lotus", text(R.id.position_name));
        ((EditText) activity.findViewById(R.id.position_description)).setText("cross-legged");
        click(R.id.submit);

        List<PositionModel> positions = loadPositions();
        assertEquals(1, positions.size());
        assertEquals("cross-legged", positions.get(0).getNote());
        assertEquals(activity.getString(R.string.data_input_submit_position_updated) + ": "
                + activity.getString(R.string.successful), ShadowToast.getTextOfLatestToast());
        assertEquals("cross-legged", rowText(0, R.id.position_description));
    }

    @Test
    public void deleteAsksFirstThenRemovesThePosition() {
        addPosition("Lotus", "");
        openRow(0);
        click(R.id.delete);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        settle();
        assertEquals(1, loadPositions().size());

        click(R.id.delete);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        assertEquals(0, loadPositions().size());
        assertNotNull(activity.findViewById(R.id.fab_add_position));
    }

    @Test
    public void positionWithoutNameIsRefused() {
        click(R.id.fab_add_position);
        ((EditText) activity.findViewById(R.id.position_description)).setText("no name");
        click(R.id.submit);
        assertEquals(activity.getString(R.string.cannot_submit_empty_form), ShadowToast.getTextOfLatestToast());
        assertEquals(0, loadPositions().size());
        assertNotNull(activity.findViewById(R.id.submit));
    }

    @Test
    public void savedPositionIsOfferedInTheEntryForm() {
        addPosition("Lotus", "");
        show(DataInputFragment.newInstance(new Encounter()));

        LinearLayout boxes = activity.findViewById(R.id.sex_position_container);
        assertEquals(1, boxes.getChildCount());
        assertEquals("Lotus", ((CheckBox) boxes.getChildAt(0)).getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.no_posiitons_created_indicator).getVisibility());
    }

    private void addPosition(String name, String description) {
        click(R.id.fab_add_position);
        ((EditText) activity.findViewById(R.id.position_name)).setText(name);
        ((EditText) activity.findViewById(R.id.position_description)).setText(description);
        click(R.id.submit);
    }

    private void show(Fragment fragment) {
        activity.getSupportFragmentManager().beginTransaction().replace(android.R.id.content, fragment).commit();
        settle();
    }

    private View row(int position) {
        RecyclerView list = activity.findViewById(R.id.recycler_view_position);
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private String rowText(int position, int id) {
        return ((TextView) row(position).findViewById(id)).getText().toString();
    }

    private void openRow(int position) {
        row(position).performClick();
        settle();
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        settle();
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private List<PositionModel> loadPositions() {
        AtomicReference<Object> positions = new AtomicReference<>();
        BackupHelper.loadPositions(observer(positions));
        return (List<PositionModel>) await(positions);
    }

    /** Runs Rx's io work and the main looper until neither has anything left. */
    private void settle() {
        for (int quiet = 0, i = 0; quiet < 3 && i < 2000; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            boolean idle = io.getCompletedTaskCount() == io.getTaskCount() && shadowOf(Looper.getMainLooper()).isIdle();
            quiet = idle ? quiet + 1 : 0;
            sleep();
        }
    }

    private Object await(AtomicReference<Object> result) {
        settle();
        return result.get();
    }

    private static void sleep() {
        try {
            Thread.sleep(2);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    private static <T> Observer<T> observer(final AtomicReference<Object> result) {
        return new Observer<T>() {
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
        };
    }
}
