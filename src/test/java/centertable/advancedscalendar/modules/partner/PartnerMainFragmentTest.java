package centertable.advancedscalendar.modules.partner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import centertable.advancedscalendar.R;
import centertable.advancedscalendar.common.ads.impl.AdLoaderImpl;
import centertable.advancedscalendar.common.android_component.callback.Navigator;
import centertable.advancedscalendar.data.entities.Partner;
import centertable.advancedscalendar.data.entities.UserModel;
import centertable.advancedscalendar.data.model.PersonLookups.Gender;
import centertable.advancedscalendar.data.model.PersonLookups.RelationshipType;
import centertable.advancedscalendar.modules.MainActivity;
import centertable.advancedscalendar.modules.login.LoginManager;
import centertable.advancedscalendar.repository.BackupHelper;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

@RunWith(RobolectricTestRunner.class)
public class PartnerMainFragmentTest {

    @Rule
    public TemporaryFolder storage = new TemporaryFolder();

    private final ThreadPoolExecutor io = new ThreadPoolExecutor(1, 1, 0, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());
    private AppCompatActivity activity;
    private final List<Navigator.Destination> navigated = new ArrayList<>();

    @Before
    public void openPartners() {
        System.setProperty("firebase.storage.dir", storage.getRoot().getPath());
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

        PartnerMainFragment fragment = PartnerMainFragment.newInstance();
        fragment.setListener(new Navigator() {
            @Override
            public void navigate(Destination destination) {
                navigated.add(destination);
            }
        });
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
        settle();
    }

    @After
    public void clearSettings() {
        System.clearProperty("firebase.storage.dir");
        RxJavaPlugins.reset();
        io.shutdown();
    }

    @Test
    public void emptyListOffersAddPartnerSnackbar() {
        assertEquals(activity.getString(R.string.snack_no_partners_created), text(R.id.snackbar_text));
        activity.findViewById(R.id.snackbar_action).performClick();
        settle();
        assertNotNull(activity.findViewById(R.id.submit));
        assertFalse(activity.findViewById(R.id.delete).isEnabled());
    }

    @Test
    public void addedPartnerIsSavedAndListed() {
        addPartner("Ann", Gender.FEMALE, RelationshipType.SPOUSE, "met in May");

        Partner saved = loadPartners().get(0);
        assertEquals("Ann", saved.getName());
        assertEquals(Gender.FEMALE, saved.getGender());
        assertEquals(RelationshipType.SPOUSE, saved.getRelationshipType());
        assertEquals("met in May", saved.getNote());
        assertEquals(activity.getString(R.string.data_input_submit_partner_added) + ": "
                + activity.getString(R.string.successful), ShadowToast.getTextOfLatestToast());
        assertEquals("Ann", rowText(0));
    }

    @Test
    public void editedPartnerKeepsItsIdAndShowsTheProfile() {
        addPartner("Ann", Gender.FEMALE, RelationshipType.LOVER, "");
        openRow(0);
        assertEquals("Ann", text(R.id.full_name));
        assertEquals(RelationshipType.LOVER.getValue(),
                ((Spinner) activity.findViewById(R.id.relationship_type)).getSelectedItemPosition());
        assertTrue(activity.findViewById(R.id.delete).isEnabled());

        ((EditText) activity.findViewById(R.id.full_name)).setText("Anna");
        click(R.id.submit);

        List<Partner> partners = loadPartners();
        assertEquals(1, partners.size());
        assertEquals("Anna", partners.get(0).getName());
        assertEquals("Anna", rowText(0));
    }

    @Test
    public void deleteAsksFirstThenRemovesThePartner() {
        addPartner("Ann", Gender.NONE, RelationshipType.OTHER, "");
        openRow(0);
        click(R.id.delete);
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        settle();
        assertEquals(1, loadPartners().size());

        click(R.id.delete);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        assertEquals(0, loadPartners().size());
        assertNotNull(activity.findViewById(R.id.fab_add_partner));
    }

    @Test
    public void secondPartnerNeedsUpgradeAndLeadsToShop() {
        addPartner("Ann", Gender.NONE, RelationshipType.OTHER, "");
        click(R.id.fab_add_partner);
        AlertDialog upgrade = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(upgrade.isShowing());
        assertNull(activity.findViewById(R.id.submit));

        upgrade.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        assertEquals(1, navigated.size());
        assertEquals(Navigator.Destination.SHOP, navigated.get(0));
    }

    @Test
    public void pickedPhotoIsUploadedWithThePartnerAndShownInTheList() throws Exception {
        click(R.id.fab_add_partner);
        File picked = storage.newFile("picked.png");
        try (FileOutputStream out = new FileOutputStream(picked)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        profile().onActivityResult(0, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        ((EditText) activity.findViewById(R.id.full_name)).setText("Ann");
        click(R.id.submit);

        String location = loadPartners().get(0).getPhotoLocation();
        assertTrue(location, location.startsWith("partners/"));
        View row = row(0);
        ImageView photo = row.findViewById(R.id.editable_image_photo);
        assertTrue(photo.getDrawable() instanceof BitmapDrawable);
    }

    @Test
    public void partnerWithoutNameIsRefused() {
        click(R.id.fab_add_partner);
        ((EditText) activity.findViewById(R.id.notes)).setText("no name");
        click(R.id.submit);
        assertEquals(activity.getString(R.string.cannot_submit_empty_form), ShadowToast.getTextOfLatestToast());
        assertEquals(0, loadPartners().size());
        assertNotNull(activity.findViewById(R.id.submit));
    }

    private void addPartner(String name, Gender gender, RelationshipType type, String note) {
        click(R.id.fab_add_partner);
        ((EditText) activity.findViewById(R.id.full_name)).setText(name);
        ((Spinner) activity.findViewById(R.id.gender)).setSelection(gender.getValue());
        ((Spinner) activity.findViewById(R.id.relationship_type)).setSelection(type.getValue());
        ((EditText) activity.findViewById(R.id.notes)).setText(note);
        click(R.id.submit);
    }

    private PartnerProfileFragment profile() {
        return (PartnerProfileFragment) activity.getSupportFragmentManager().getFragments().get(0)
                .getChildFragmentManager().findFragmentById(R.id.fragment_container);
    }

    private View row(int position) {
        RecyclerView list = activity.findViewById(R.id.recycler_view_partner);
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private String rowText(int position) {
        return ((TextView) row(position).findViewById(R.id.full_name)).getText().toString();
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

    private List<Partner> loadPartners() {
        AtomicReference<Object> partners = new AtomicReference<>();
        BackupHelper.loadPartners(observer(partners));
        return (List<Partner>) await(partners);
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
