/*
 * Exercises the PurchaseManager that LoginManager.startSession creates for a user. It covers the
 * user node and locale written to the Firebase realtime database, purchase records and the
 * features they unlock, backup upload and download, photo upload and download, and discount dates
 * read from remote config. Callbacks write into AtomicReferences that waitFor reads, while cloud
 * reads a database path directly after idle. start can be called again to get a new session that
 * re-reads stored state, and clearSettings removes the discount property so it does not reach
 * later tests.
 */
package centertable.advancedscalendar.modules.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static centertable.advancedscalendar.TestSupport.idle;
import static centertable.advancedscalendar.TestSupport.newUser;
import static centertable.advancedscalendar.TestSupport.observer;
import static centertable.advancedscalendar.TestSupport.pause;
import static centertable.advancedscalendar.TestSupport.waitFor;

import android.content.Context;
import android.graphics.Bitmap;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.atomic.AtomicReference;

import centertable.advancedscalendar.TestSupport;
import centertable.advancedscalendar.data.cloud.CloudRepository;
import centertable.advancedscalendar.data.cloud.CloudRepository.PurchaseRecord;
import centertable.advancedscalendar.data.entities.Partner;
import centertable.advancedscalendar.data.entities.UserModel;
import centertable.advancedscalendar.data.service.remoteconfig.DiscountProvider;
import centertable.advancedscalendar.repository.BackupHelper;
import centertable.advancedscalendar.storage.FileUtils;
import centertable.advancedscalendar.util.date.TimeUtil;

@RunWith(RobolectricTestRunner.class)
public class PurchaseManagerTest {

    @Rule
    public TestSupport.Storage storage = new TestSupport.Storage();

    private Context context;
    private UserModel user;
    private PurchaseManager session;

    @Before
    public void startSession() {
        context = RuntimeEnvironment.getApplication();
        // Each test gets a new user and a started session before it runs.
        user = newUser("Ann", "ann@example.com");
        session = start();
    }

    @After
    public void clearSettings() {
        System.clearProperty("firebase.remoteconfig.discount_info");
    }

    /**
     * idle lets the work begun by startSession run before the session is fetched, so the user node
     * and purchases are in place.
     */
    private PurchaseManager start() {
        LoginManager.getInstance().startSession(context, user);
        idle();
        return LoginManager.getInstance().getSession();
    }

    @Test
    public void sessionStartCreatesUserNodeAndUnlocksNothing() {
        // The session start writes the user's email and name under users/<remoteUid>.
        Map<String, Object> node = (Map<String, Object>) cloud("users/" + user.getRemoteUid());
        assertEquals("ann@example.com", node.get("email"));
        assertEquals("Ann", node.get("name"));
        assertFalse(session.hasRemoveAds());
        assertFalse(session.hasLockFeature());
        // With no purchases, a partner count of 0 is allowed but 1 is not.
        assertFalse(session.isPartnerAllowed(1));
        assertTrue(session.isPartnerAllowed(0));
    }

    @Test
    public void purchaseRecordsAreReadBackAndPlatinumUnlocksFeatures() {
        // a record without order id is not taken
        session.savePurchase(new PurchaseRecord("", "t1", "lock_feature", true));
        // An order id is present, so this record counts.
        session.savePurchase(new PurchaseRecord("GPA.1", "t2", "limitless_partner", true));

        // A new session reads the stored records back. limitless_partner allows 3 partners, and
        // lock_feature stays off because its record had an empty order id.
        PurchaseManager next = start();
        assertTrue(next.isPartnerAllowed(3));
        assertFalse(next.hasLockFeature());
        assertFalse(next.isImageGalleryAllowed(1));

        // Saving platinum_pack on a live session unlocks lock, ad removal and the image gallery at
        // once, with no restart.
        next.savePurchase(new PurchaseRecord("GPA.2", "t3", "platinum_pack", true));
        assertTrue(next.hasLockFeature());
        assertTrue(next.hasRemoveAds());
        assertTrue(next.isImageGalleryAllowed(1));
    }

    @Test
    public void backupUploadsUserBackupAndFailsWithoutLocalUser() {
        AtomicReference<Object> result = new AtomicReference<>();
        // The user row is not yet stored locally, so the upload reports failure.
        session.uploadBackup(CloudRepository.USER_INITIATED_BACKUP, resultListener(result));
        assertEquals("failure", waitFor(result));

        insertLocally();
        // Cleared so the earlier "failure" is not read as the second upload's outcome.
        result.set(null);
        session.uploadBackup(CloudRepository.USER_INITIATED_BACKUP, resultListener(result));
        assertEquals("success", waitFor(result));
        Map<String, Object> backup = (Map<String, Object>) cloud("backups/" + user.getRemoteUid() + "/user_initiated_backup");
        // The backup is stamped with today's key from TimeUtil.
        assertEquals(TimeUtil.todayKey(), backup.get("backupTime"));
    }

    @Test
    public void restoreFallsBackToDefaultBackupAndRestoresIt() {
        Partner partner = insertLocally();
        // The silent upload has no listener, so the loop polls the backups node for up to 500
        // pauses until it appears.
        session.uploadBackupSilently(CloudRepository.DEFAULT_BACKUP);
        for (int i = 0; i < 500 && cloud("backups/" + user.getRemoteUid()) == null; i++) {
            pause();
        }
        AtomicReference<Object> removed = new AtomicReference<>();
        // The partner is removed locally so that the restore has something to bring back.
        BackupHelper.removePartner(observer(removed), partner);
        waitFor(removed);
        assertEquals(0, loadPartners().size());

        // No user-initiated backup exists, which download reports as null; the default backup is
        // then used.
        assertNull(download(CloudRepository.USER_INITIATED_BACKUP));
        Map<String, Object> backup = download(CloudRepository.DEFAULT_BACKUP);
        AtomicReference<Object> restored = new AtomicReference<>();
        BackupHelper.restoreBackup(observer(restored), backup);
        assertEquals(true, waitFor(restored));
        assertEquals("Bo", loadPartners().get(0).getName());
    }

    @Test
    public void photoUploadReturnsPathAndDownloadWritesUnderFilesFolder() {
        AtomicReference<Object> uploaded = new AtomicReference<>();
        // A 4x4 bitmap is enough to produce a non-empty upload; the listener receives the storage
        // path.
        session.uploadPhoto(Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888), "partners/p1.jpg", valueListener(uploaded));
        assertEquals("partners/p1.jpg", waitFor(uploaded));

        AtomicReference<Object> downloaded = new AtomicReference<>();
        session.downloadFile(context, "partners/p1.jpg", valueListener(downloaded));
        File file = (File) waitFor(downloaded);
        // The downloaded file is written at the path FileUtils resolves for the same storage path.
        assertEquals(FileUtils.resolveFile(context, "partners/p1.jpg"), file);
        assertTrue(file.length() > 0);

        AtomicReference<Object> missing = new AtomicReference<>();
        session.downloadFile(context, "partners/none.jpg", valueListener(missing));
        // A path with nothing stored reports onCancelled.
        assertEquals("cancelled", waitFor(missing));
    }

    @Test
    public void localeSyncWritesOffsetAndLanguage() {
        TimeZone zone = TimeZone.getDefault();
        // GMT+05:30 is 5 × 60 + 30 = 330 minutes, which is written as the string "330". The
        // default zone is restored in finally so a failure cannot leave other tests shifted.
        TimeZone.setDefault(TimeZone.getTimeZone("GMT+05:30"));
        try {
            session.updateUserLocale(context);
        } finally {
            TimeZone.setDefault(zone);
        }
        Map<String, Object> locale = (Map<String, Object>) cloud("users/" + user.getRemoteUid() + "/locale");
        assertEquals("330", locale.get("timezone_offset_minutes"));
        assertEquals("en", locale.get("language"));
    }

    @Test
    public void discountDatesComeFromRemoteConfigOnlyWhenSet() {
        // With no discount property the end date is the epoch, time 0.
        assertEquals(0L, session.fetchDiscountData().getEndDate().getTime());

        // The property is set and a new session started before fetching, so the parsed start and
        // end dates can be compared with TimeUtil's parse of the same strings.
        System.setProperty("firebase.remoteconfig.discount_info",
                "{\"discount_start_date\":\"2030.01.01 00:00:00\",\"discount_end_date\":\"2030.01.08 12:30:00\"}");
        DiscountProvider.DiscountData discount = start().fetchDiscountData();
        assertEquals(TimeUtil.parseDateTime("2030.01.01 00:00:00"), discount.getStartDate());
        assertEquals(TimeUtil.parseDateTime("2030.01.08 12:30:00"), discount.getEndDate());
    }

    /**
     * The user row must exist before the partner is inserted. The partner is reloaded afterwards
     * to copy its generated id, which removePartner needs.
     */
    private Partner insertLocally() {
        AtomicReference<Object> done = new AtomicReference<>();
        BackupHelper.insertUser(observer(done), user);
        waitFor(done);
        Partner partner = new Partner();
        partner.setName("Bo");
        // Reset so the second waitFor sees the partner insert, not the user insert.
        done.set(null);
        BackupHelper.insertPartner(observer(done), partner);
        waitFor(done);
        partner.setPartnerId(loadPartners().get(0).getPartnerId());
        return partner;
    }

    private List<Partner> loadPartners() {
        AtomicReference<Object> partners = new AtomicReference<>();
        BackupHelper.loadPartners(observer(partners));
        return (List<Partner>) waitFor(partners);
    }

    private Map<String, Object> download(String group) {
        AtomicReference<Object> data = new AtomicReference<>();
        session.downloadBackup(group, valueListener(data));
        Object value = waitFor(data);
        // NOTHING turns a null delivery into a non-null marker, because a reference holding null
        // looks the same as one never set; it is mapped back to null here.
        return value == NOTHING ? null : (Map<String, Object>) value;
    }

    /**
     * Reads one value straight from the database. idle runs the listener before the reference is
     * read; on cancel the result stays null.
     */
    private static Object cloud(String path) {
        final AtomicReference<Object> value = new AtomicReference<>();
        FirebaseDatabase.getInstance().getReference(path).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                value.set(snapshot.getValue());
            }

            @Override
            public void onCancelled(DatabaseError error) {
            }
        });
        idle();
        return value.get();
    }

    /**
     * A distinct object, compared by identity only.
     */
    private static final Object NOTHING = new Object();

    /**
     * Records "cancelled" on cancel, or the data, with null replaced by NOTHING.
     */
    private static <T> CloudRepository.ValueListener<T> valueListener(final AtomicReference<Object> result) {
        return new CloudRepository.ValueListener<T>() {
            @Override
            public void onCancelled() {
                result.set("cancelled");
            }

            @Override
            public void onDataChange(T data) {
                result.set(data == null ? NOTHING : data);
            }
        };
    }

    /**
     * Records the outcome as the string "success" or "failure".
     */
    private static CloudRepository.ResultListener resultListener(final AtomicReference<Object> result) {
        return new CloudRepository.ResultListener() {
            @Override
            public void onSuccess() {
                result.set("success");
            }

            @Override
            public void onFailure() {
                result.set("failure");
            }
        };
    }
}
