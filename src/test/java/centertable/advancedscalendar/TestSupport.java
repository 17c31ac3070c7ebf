package centertable.advancedscalendar;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.rules.ExternalResource;
import org.junit.rules.TemporaryFolder;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Consumer;

import centertable.advancedscalendar.common.android_component.callback.Navigator;
import centertable.advancedscalendar.data.cloud.CloudRepository;
import centertable.advancedscalendar.data.entities.UserModel;
import centertable.advancedscalendar.modules.login.LoginManager;
import centertable.advancedscalendar.repository.BackupHelper;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

/**
 * Shared test helpers. As a rule it runs Rx's io work on one thread of its own for the test, so
 * {@link #settle()} can run that work and the main looper until neither has anything left.
 */
public class TestSupport extends ExternalResource {

    private final ThreadPoolExecutor io = new ThreadPoolExecutor(1, 1, 0, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());
    private final Duration frame;

    public TestSupport() {
        this(null);
    }

    /** Settles by running the main looper on {@code frame} at a time (so animation frames are drawn too). */
    public TestSupport(Duration frame) {
        this.frame = frame;
    }

    @Override
    protected void before() {
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.from(io));
    }

    /** Holds Rx's io thread until the returned latch is counted down, so io work queued meanwhile waits. */
    public CountDownLatch holdIo() {
        CountDownLatch release = new CountDownLatch(1);
        io.execute(() -> {
            try {
                release.await();
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        });
        return release;
    }

    @Override
    protected void after() {
        RxJavaPlugins.reset();
        io.shutdown();
    }

    /** Runs Rx's io work and the main looper until neither has anything left. */
    public void settle() {
        for (int quiet = 0, i = 0; quiet < 3 && i < 2000; i++) {
            if (frame == null) {
                shadowOf(Looper.getMainLooper()).idle();
            } else {
                shadowOf(Looper.getMainLooper()).idleFor(frame);
            }
            boolean idle = io.getCompletedTaskCount() == io.getTaskCount() && shadowOf(Looper.getMainLooper()).isIdle();
            quiet = idle ? quiet + 1 : 0;
            sleep(2);
        }
    }

    /** Runs one BackupHelper call and settles; returns its last value, failing on its error. */
    @SuppressWarnings("unchecked")
    public <T> T await(Consumer<Observer<T>> call) {
        AtomicReference<Object> result = new AtomicReference<>();
        call.accept(observer(result));
        settle();
        if (result.get() instanceof Throwable) throw new AssertionError((Throwable) result.get());
        return (T) result.get();
    }

    /** Stores the user through BackupHelper and starts its session. */
    public UserModel signIn(Context context, UserModel user) {
        this.<Boolean>await(o -> BackupHelper.insertUser(o, user));
        LoginManager.getInstance().startSession(context, user);
        return user;
    }

    /** Stores the user through BackupHelper, waiting on Rx's own io threads, and starts its session. */
    public static UserModel signInWaiting(Context context, UserModel user) {
        AtomicReference<Object> stored = new AtomicReference<>();
        BackupHelper.insertUser(observer(stored), user);
        waitFor(stored);
        LoginManager.getInstance().startSession(context, user);
        return user;
    }

    /** Presses a button of the dialog and settles. */
    public void answer(Dialog dialog, int button) {
        press(dialog, button);
        settle();
    }

    /** Clicks the view and settles. */
    public void click(View view) {
        view.performClick();
        settle();
    }

    /** A new user with a random id; name and email are set when not null. */
    public static UserModel newUser(String name, String email) {
        UserModel user = new UserModel();
        user.setUserId(System.nanoTime() & 0xffffff);
        user.setRemoteUid("uid" + user.getUserId());
        if (name != null) user.setName(name);
        if (email != null) user.setEmail(email);
        return user;
    }

    /** A Navigator that keeps each destination it is sent to. */
    public static Navigator recorder(final List<Navigator.Destination> navigated) {
        return new Navigator() {
            @Override
            public void navigate(Destination destination) {
                navigated.add(destination);
            }
        };
    }

    /** Keeps the last value or the error of an Rx call. */
    public static <T> Observer<T> observer(final AtomicReference<Object> result) {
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

    /** Waits for a result from Rx's own io threads, running the main looper meanwhile. */
    public static Object waitFor(AtomicReference<Object> result) {
        for (int i = 0; i < 500 && result.get() == null; i++) {
            pause();
        }
        return result.get();
    }

    /** Runs the main looper, then sleeps a little. */
    public static void pause() {
        idle();
        sleep(10);
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    public static Dialog latestDialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** Presses a button of the (alert) dialog and runs the main looper. */
    public static void press(Dialog dialog, int button) {
        ((AlertDialog) dialog).getButton(button).performClick();
        idle();
    }

    /** The dialog's message, or "" without one. */
    public static String message(Dialog dialog) {
        TextView message = dialog == null ? null : (TextView) dialog.findViewById(android.R.id.message);
        return message == null ? "" : message.getText().toString();
    }

    /** The text fields of the dialog, in order. */
    public static List<EditText> fields(Dialog dialog) {
        List<EditText> fields = new ArrayList<>();
        collectFields(dialog.getWindow().getDecorView(), fields);
        return fields;
    }

    private static void collectFields(View view, List<EditText> fields) {
        if (view instanceof EditText) {
            fields.add((EditText) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectFields(((ViewGroup) view).getChildAt(i), fields);
            }
        }
    }

    public static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Writes a small PNG photo to the file, making its folders. */
    public static File writePhoto(File file) throws IOException {
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** Uploads a small photo through the session's cloud to the path, and settles. */
    public void upload(String remotePath) {
        LoginManager.getInstance().getSession().uploadPhoto(Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888),
                remotePath, new CloudRepository.ValueListener<String>() {
                    @Override
                    public void onCancelled() {
                    }

                    @Override
                    public void onDataChange(String location) {
                    }
                });
        settle();
    }

    /** A new holder of the adapter's, for a list in the context. */
    public static RecyclerView.ViewHolder newHolder(Context context, RecyclerView.Adapter adapter) {
        RecyclerView list = new RecyclerView(context);
        list.setLayoutManager(new LinearLayoutManager(context));
        return adapter.onCreateViewHolder(list, 0);
    }

    /** What the row's photo (a CustomEditableImageView) shows. */
    public static Drawable photo(RecyclerView.ViewHolder holder) {
        return ((ImageView) holder.itemView.findViewById(R.id.editable_image_photo)).getDrawable();
    }

    /** The row's view, after laying the list out. */
    public static View row(RecyclerView list, int position) {
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** A temporary folder the Firebase Storage stand-in keeps its files in during the test. */
    public static class Storage extends TemporaryFolder {
        @Override
        protected void before() throws Throwable {
            super.before();
            System.setProperty("firebase.storage.dir", getRoot().getPath());
        }

        @Override
        protected void after() {
            System.clearProperty("firebase.storage.dir");
            super.after();
        }
    }
}
