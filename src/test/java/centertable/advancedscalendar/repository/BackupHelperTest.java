/*
 * Exercises BackupHelper against a fresh Room database in each test: setUp initializes it and
 * stores user 7, and tearDown closes it through reflection so the next test starts empty. Every
 * call goes through run or await, which hand BackupHelper an Observer and spin the main looper
 * until the call completes or fails. Entries, partners, positions, the user and a cloud-style
 * backup round trip are compared as strings built by describe, names and positions, so ids, order
 * and details are checked at once. The partner and position helpers insert rows and then read back
 * the stored copies, which carry database ids.
 */
package centertable.advancedscalendar.repository;

import android.content.Context;
import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import centertable.advancedscalendar.data.entities.Encounter;
import centertable.advancedscalendar.data.entities.Partner;
import centertable.advancedscalendar.data.entities.PositionModel;
import centertable.advancedscalendar.data.entities.UserModel;
import centertable.advancedscalendar.data.model.SexLookups.SexInitiator;
import centertable.advancedscalendar.data.model.SexLookups.SexPlace;
import centertable.advancedscalendar.data.model.SexLookups.SexType;
import centertable.advancedscalendar.data.room.ASCDatabase;
import centertable.advancedscalendar.modules.login.LoginManager;
import centertable.advancedscalendar.util.date.TimeUtil;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The data jobs as the screens run them: through BackupHelper on the app's Room database.
 */
@RunWith(RobolectricTestRunner.class)
public class BackupHelperTest {
    private UserModel user;

    @Before
    public void setUp() {
        BackupHelper.initialize(RuntimeEnvironment.getApplication());
        user = LoginManager.getInstance().getCurrentUser();
        // Id 7 is the one loadUser reads back in the user and backup tests below.
        user.setUserId(7);
        user.setName("Ann");
        user.setEmail("ann@example.org");
        // The explicit type argument gives the lambda's Observer its type, which Java cannot infer
        // from the lambda alone.
        assertTrue(BackupHelperTest.<Boolean>await(o -> BackupHelper.insertUser(o, user)));
    }

    @After
    public void tearDown() throws Exception {
        closeDatabase();
    }

    @Test
    public void entriesAreStoredWithTheirDetailsAndFoundByPartnerAndDate() {
        List<Partner> partners = partners("Bo", "Cy");
        PositionModel position = position("Lotus");
        Encounter first = entry("2020.01.10", partners.get(0), position);
        Encounter second = entry("2020.02.01", partners.get(1), null);
        // A positive id shows each insert produced a row.
        assertTrue(BackupHelperTest.<Long>await(o -> BackupHelper.insertEntry(o, first)) > 0);
        assertTrue(BackupHelperTest.<Long>await(o -> BackupHelper.insertEntry(o, second)) > 0);

        List<Encounter> all = await(BackupHelper::loadAllEntries);
        assertEquals(describe(Arrays.asList(first, second)), describe(all));
        // Fields of one entry in describe's order: date, duration, initiator, partner ids and
        // names, position names, sex types, places and photo paths.
        assertEquals("2020.01.10|30|ME|[1 Bo]|[Lotus]|[ORAL, TOY]|[BEDROOM]|[a.jpg]", describe(all.get(0)));
        assertEquals(describe(Collections.singletonList(second)), describe(BackupHelperTest.<List<Encounter>>await(
                o -> BackupHelper.loadEntries(o, partners.get(1).getPartnerId()))));
        // Only the first entry's date, January 10, lies between January 1 and 31.
        assertEquals(describe(Collections.singletonList(first)), describe(BackupHelperTest.<List<Encounter>>await(
                o -> BackupHelper.loadEntriesBetween(o, TimeUtil.parseDbDate("2020.01.01"), TimeUtil.parseDbDate("2020.01.31")))));
        // Partner 2 is linked only to the February entry, so the January range yields nothing.
        assertEquals(0, BackupHelperTest.<List<Encounter>>await(o -> BackupHelper.loadPartnerEntriesBetween(o,
                partners.get(1).getPartnerId(), TimeUtil.parseDbDate("2020.01.01"), TimeUtil.parseDbDate("2020.01.31"))).size());
    }

    @Test
    public void entryUpdateRewritesItsDetailsAndDeleteRemovesIt() {
        List<Partner> partners = partners("Bo", "Cy");
        Encounter first = entry("2020.01.10", partners.get(0), position("Lotus"));
        Encounter second = entry("2020.02.01", partners.get(1), null);
        BackupHelperTest.<Long>await(o -> BackupHelper.insertEntry(o, first));
        BackupHelperTest.<Long>await(o -> BackupHelper.insertEntry(o, second));
        // insertEntry has set the generated id on the object passed in, and the update below must
        // keep that same id.
        long id = first.getEntryId();

        first.setDuration(45);
        first.setEntryPartners(partners);
        first.setEntrySexTypes(Collections.singletonList(SexType.ANAL));
        assertEquals(id, (long) BackupHelperTest.<Long>await(o -> BackupHelper.updateEntry(o, first)));
        List<Encounter> all = await(BackupHelper::loadAllEntries);
        assertEquals(id, all.get(0).getEntryId());
        // Partners and sex types follow the update, while positions, places and photos stay as
        // inserted.
        assertEquals("2020.01.10|45|ME|[1 Bo, 2 Cy]|[Lotus]|[ANAL]|[BEDROOM]|[a.jpg]", describe(all.get(0)));

        assertTrue(BackupHelperTest.<Boolean>await(o -> BackupHelper.deleteEntry(o, first)));
        // Deleting the first entry leaves only the second, with its id unchanged.
        assertEquals(describe(Collections.singletonList(second)), describe(await(BackupHelper::loadAllEntries)));
    }

    @Test
    public void partnersAreInsertedUpdatedAndRemovedWithTheirEntryLinks() {
        Partner partner = partners("Bo").get(0);
        partner.setName("Bob");
        assertTrue(BackupHelperTest.<Boolean>await(o -> BackupHelper.updatePartner(o, partner)));
        // The rename is read back from the first stored partner.
        assertEquals("Bob", BackupHelperTest.<List<Partner>>await(BackupHelper::loadPartners).get(0).getName());
        BackupHelperTest.<Long>await(o -> BackupHelper.insertEntry(o, entry("2020.01.10", partner, null)));

        assertTrue(BackupHelperTest.<Boolean>await(o -> BackupHelper.removePartner(o, partner)));
        assertEquals(0, BackupHelperTest.<List<Partner>>await(BackupHelper::loadPartners).size());
        // The entry itself survives the partner's removal; only its partner link is gone.
        assertEquals(0, BackupHelperTest.<List<Encounter>>await(BackupHelper::loadAllEntries).get(0).getEntryPartners().size());
    }

    @Test
    public void positionsAreInsertedUpdatedAndDeleted() {
        PositionModel position = position("Lotus");
        // position() returned the stored copy, so the update and the delete below act on the
        // stored row.
        position.setNote("easy");
        assertTrue(BackupHelperTest.<Boolean>await(o -> BackupHelper.updatePosition(o, position)));
        List<PositionModel> stored = await(BackupHelper::loadPositions);
        assertEquals("Lotus easy", stored.get(0).getName() + " " + stored.get(0).getNote());

        assertTrue(BackupHelperTest.<Boolean>await(o -> BackupHelper.deletePosition(o, position)));
        assertEquals(0, BackupHelperTest.<List<PositionModel>>await(BackupHelper::loadPositions).size());
    }

    @Test
    public void userIsStoredReadAndUpdated() {
        // User 7 was stored in setUp with these values.
        assertEquals("Ann ann@example.org", userLine(BackupHelperTest.<UserModel>await(o -> BackupHelper.loadUser(o, 7))));
        user.setName("Anna");
        assertTrue(BackupHelperTest.<Boolean>await(o -> BackupHelper.updateUserAsync(o, user)));
        assertEquals("Anna ann@example.org", userLine(BackupHelperTest.<UserModel>await(o -> BackupHelper.loadUser(o, 7))));
        // LoginActivity stores a user whose row is missing when loadUser ends in an error.
        assertTrue(run((Consumer<Observer<UserModel>>) o -> BackupHelper.loadUser(o, 8))[1] instanceof Throwable);
    }

    @Test
    public void backupRestoredFromTheCloudGivesTheSameDataBack() {
        List<Partner> partners = partners("Bo", "Cy");
        PositionModel position = position("Lotus");
        BackupHelperTest.<Long>await(o -> BackupHelper.insertEntry(o, entry("2020.01.10", partners.get(0), position)));
        BackupHelperTest.<Long>await(o -> BackupHelper.insertEntry(o, entry("2020.02.01", partners.get(1), null)));
        String before = describe(await(BackupHelper::loadAllEntries)) + " " + positions() + " " + names(await(BackupHelper::loadPartners));
        // The backup map is converted to the number types the cloud hands back before it is
        // restored.
        Map<String, Object> backup = asCloud(BackupHelperTest.<Map>await(o -> BackupHelper.createBackup(user, o)));

        BackupHelperTest.<Boolean>await(o -> BackupHelper.reinsertUser(o, user));
        // After reinsertUser, no entries, positions or partners remain.
        assertEquals("[] [] []", describe(await(BackupHelper::loadAllEntries)) + " " + positions() + " " + names(await(BackupHelper::loadPartners)));
        assertTrue(BackupHelperTest.<Boolean>await(o -> BackupHelper.restoreBackup(o, backup)));
        // Getting the same string back, ids included, shows the restore returns rows, links and
        // ids as they were.
        assertEquals(before, describe(await(BackupHelper::loadAllEntries)) + " " + positions() + " " + names(await(BackupHelper::loadPartners)));
        assertEquals("Ann ann@example.org", userLine(BackupHelperTest.<UserModel>await(o -> BackupHelper.loadUser(o, 7))));
    }

    @Test
    public void restoreTakesAnEntryWithoutInitiatorAndRefusesABackupWithoutUser() {
        BackupHelperTest.<Long>await(o -> BackupHelper.insertEntry(o, entry("2020.01.10", null, null)));
        Map<String, Object> backup = asCloud(BackupHelperTest.<Map>await(o -> BackupHelper.createBackup(user, o)));
        // Path in the backup: the user map, its entries list, then the first entry.
        Map<String, Object> entryMap = (Map<String, Object>) ((List) ((Map) backup.get("user")).get("entries")).get(0);
        // asCloud built fresh maps, so this edit changes only the copy given to restoreBackup.
        entryMap.remove("initiator");

        assertTrue(BackupHelperTest.<Boolean>await(o -> BackupHelper.restoreBackup(o, backup)));
        // A missing initiator comes back as SPONTANEOUS.
        assertEquals(SexInitiator.SPONTANEOUS, BackupHelperTest.<List<Encounter>>await(BackupHelper::loadAllEntries).get(0).getInitiator());
        // An empty map has no user key, and the restore reports false.
        assertFalse(BackupHelperTest.<Boolean>await(o -> BackupHelper.restoreBackup(o, new HashMap<String, Object>())));
    }

    private List<Partner> partners(String... names) {
        for (String name : names) {
            Partner p = new Partner();
            p.setName(name);
            assertTrue(BackupHelperTest.<Boolean>await(o -> BackupHelper.insertPartner(o, p)));
        }
        // Returns every stored partner in load order, not only the ones just added; in these tests
        // the first ids are 1 and 2.
        return await(BackupHelper::loadPartners);
    }

    private PositionModel position(String name) {
        PositionModel p = new PositionModel();
        p.setName(name);
        assertTrue(BackupHelperTest.<Boolean>await(o -> BackupHelper.insertPosition(o, p)));
        // Returns the first stored position, which is the new one only while the table held none
        // before.
        return BackupHelperTest.<List<PositionModel>>await(BackupHelper::loadPositions).get(0);
    }

    private static Encounter entry(String date, Partner partner, PositionModel position) {
        Encounter e = new Encounter();
        e.setDateString(date);
        e.setDuration(30);
        e.setInitiator(SexInitiator.ME);
        // Partner and position are optional, so tests can build entries without those links.
        if (partner != null) e.setEntryPartners(new ArrayList<>(Collections.singletonList(partner)));
        if (position != null) e.setEntryPositions(new ArrayList<>(Collections.singletonList(position)));
        e.setEntrySexTypes(Arrays.asList(SexType.ORAL, SexType.TOY));
        e.setEntryPlaces(Collections.singletonList(SexPlace.BEDROOM));
        e.setEntryPhotoLocations(Collections.singletonList("a.jpg"));
        return e;
    }

    private static String describe(Encounter e) {
        List<String> positions = new ArrayList<>();
        for (PositionModel p : e.getEntryPositions()) positions.add(p.getName());
        return e.getDateString() + "|" + e.getDuration() + "|" + e.getInitiator() + "|" + names(e.getEntryPartners()) + "|"
                + positions + "|" + e.getEntrySexTypes() + "|" + e.getEntryPlaces() + "|" + e.getEntryPhotoLocations();
    }

    private static String describe(List<Encounter> entries) {
        List<String> lines = new ArrayList<>();
        // Prefixing each line with the entry id makes list comparisons check ids as well as
        // fields.
        for (Encounter e : entries) lines.add(e.getEntryId() + ":" + describe(e));
        return lines.toString();
    }

    private static List<String> names(List<Partner> partners) {
        List<String> names = new ArrayList<>();
        for (Partner p : partners) names.add(p.getPartnerId() + " " + p.getName());
        return names;
    }

    private static List<String> positions() {
        List<String> names = new ArrayList<>();
        // Each position shows as its id and name, read fresh from the database.
        for (PositionModel p : BackupHelperTest.<List<PositionModel>>await(BackupHelper::loadPositions)) names.add(p.getPositionId() + " " + p.getName());
        return names;
    }

    private static String userLine(UserModel u) {
        return u.getName() + " " + u.getEmail();
    }

    /** The cloud database hands whole numbers back as Long. */
    @SuppressWarnings("unchecked")
    private static <T> T asCloud(T value) {
        // An Integer becomes a Long, e.g. 30 turns into 30L; lists and maps are rebuilt with every
        // element converted, and other values pass through unchanged.
        if (value instanceof Integer) return (T) Long.valueOf((Integer) value);
        if (value instanceof List) {
            List<Object> list = new ArrayList<>();
            for (Object o : (List) value) list.add(asCloud(o));
            return (T) list;
        }
        if (value instanceof Map) {
            Map<String, Object> map = new HashMap<>();
            for (Object k : ((Map) value).keySet()) map.put((String) k, asCloud(((Map) value).get(k)));
            return (T) map;
        }
        return value;
    }

    /** Runs one BackupHelper call to its end; returns {last value, "done" or the error}. */
    static <T> Object[] run(Consumer<Observer<T>> call) {
        // Slot 0 holds the last onNext value, and slot 1 stays null until the call ends.
        final Object[] result = new Object[2];
        call.accept(new Observer<T>() {
            @Override public void onSubscribe(Disposable d) {}
            @Override public void onNext(T t) { result[0] = t; }
            @Override public void onError(Throwable e) { result[1] = e; }
            @Override public void onComplete() { result[1] = "done"; }
        });
        // Polls up to 2000 times with a 5 ms sleep, about 10 seconds, idling the main looper each
        // round so callbacks posted to it are delivered; on timeout slot 1 is still null.
        for (int i = 0; i < 2000 && result[1] == null; i++) {
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                // An interrupt fails the test rather than being swallowed.
                throw new AssertionError(e);
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
        return result;
    }

    @SuppressWarnings("unchecked")
    static <T> T await(Consumer<Observer<T>> call) {
        Object[] result = run(call);
        // An error fails the test with its cause attached; a timeout fails the next check because
        // slot 1 is still null.
        if (result[1] instanceof Throwable) throw new AssertionError((Throwable) result[1]);
        assertEquals("done", result[1]);
        return (T) result[0];
    }

    /** BackupHelper and ASCDatabase keep one database per process: close it so the next test opens its own. */
    static void closeDatabase() throws Exception {
        // The static database instance is closed before the field is cleared, so the old instance
        // is shut rather than just dropped.
        Field db = ASCDatabase.class.getDeclaredField("mASCDatabase");
        db.setAccessible(true);
        if (db.get(null) != null) {
            ((ASCDatabase) db.get(null)).close();
            db.set(null, null);
        }
        // initialized is reset to false along with the instance, so the next test's setUp does not
        // find BackupHelper already marked as initialized.
        Field initialized = BackupHelper.class.getDeclaredField("initialized");
        initialized.setAccessible(true);
        initialized.set(null, false);
    }
}
