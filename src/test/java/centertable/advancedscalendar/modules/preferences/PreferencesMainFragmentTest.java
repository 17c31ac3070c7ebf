/*
 * Exercises the preferences screen in Robolectric: the app lock with its PINs, the save template
 * and Monday-first switches, the language spinner, backup and restore, and clearing user data.
 * Setup signs in, takes the PreferencesManager from the LoginManager, adds the fragment with
 * commitNow and idles the main looper, so each test starts with the views ready. Dialog flows go
 * through latestDialog(): answer() presses a button, message() reads the text and enterPins()
 * fills the fields first. Work that ends on a background thread is waited for by polling the
 * latest toast or dialog for at most 500 pauses.
 */
package centertable.advancedscalendar.modules.preferences;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static centertable.advancedscalendar.TestSupport.fields;
import static centertable.advancedscalendar.TestSupport.idle;
import static centertable.advancedscalendar.TestSupport.latestDialog;
import static centertable.advancedscalendar.TestSupport.newUser;
import static centertable.advancedscalendar.TestSupport.observer;
import static centertable.advancedscalendar.TestSupport.pause;
import static centertable.advancedscalendar.TestSupport.press;
import static centertable.advancedscalendar.TestSupport.signInWaiting;
import static centertable.advancedscalendar.TestSupport.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SwitchCompat;
import android.widget.EditText;
import android.widget.Spinner;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicReference;

import centertable.advancedscalendar.R;
import centertable.advancedscalendar.TestSupport;
import centertable.advancedscalendar.common.android_component.callback.Navigator;
import centertable.advancedscalendar.common.language.LanguageManager;
import centertable.advancedscalendar.data.cloud.CloudRepository.PurchaseRecord;
import centertable.advancedscalendar.data.entities.Partner;
import centertable.advancedscalendar.modules.login.LoginManager;
import centertable.advancedscalendar.repository.BackupHelper;
import centertable.advancedscalendar.util.date.TimeUtil;

@RunWith(RobolectricTestRunner.class)
public class PreferencesMainFragmentTest {

    @Rule
    public TestSupport.Storage storage = new TestSupport.Storage();
    @Rule
    public TestSupport support = new TestSupport();

    /**
     * Captured when the test object is built, so restore() can set the default locale back after a
     * test switches the language.
     */
    private final Locale locale = Locale.getDefault();
    /**
     * Filled by the recorder given as purchase helper, so a request to open the shop is recorded
     * instead of performed.
     */
    private final List<Navigator.Destination> navigated = new ArrayList<>();
    private Context context;
    private PreferencesManager prefs;
    private AppCompatActivity activity;
    private PreferencesMainFragment fragment;

    @Before
    public void openPreferences() {
        context = RuntimeEnvironment.getApplication();
        BackupHelper.initialize(context);
        signInWaiting(context, newUser("Ann", "ann@example.com"));
        // Read after the sign-in; the tests check stored values through this manager.
        prefs = LoginManager.getInstance().getPreferences();

        activity = Robolectric.setupActivity(AppCompatActivity.class);
        fragment = PreferencesMainFragment.newInstance();
        fragment.setPurchaseHelper(TestSupport.recorder(navigated));
        // commitNow attaches the fragment before returning; idle() then runs what its views posted
        // to the main looper.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        idle();
    }

    @After
    public void restore() {
        Locale.setDefault(locale);
    }

    @Test
    public void lockNeedsLockFeatureThenSetsPinsAndIsTurnedOffWithAPin() {
        SwitchCompat lock = activity.findViewById(R.id.switch_lock_app_option);
        // Without a lock_feature purchase the switch stays off and a shop dialog opens; its
        // positive button records exactly one SHOP request.
        lock.performClick();
        assertFalse(lock.isChecked());
        assertEquals(activity.getString(R.string.dialog_shop_message), message());
        answer(DialogInterface.BUTTON_POSITIVE);
        assertEquals(Collections.singletonList(Navigator.Destination.SHOP), navigated);

        // Storing an active lock_feature purchase record in the session makes the next click start
        // PIN setup instead of the shop dialog.
        LoginManager.getInstance().getSession().savePurchase(new PurchaseRecord("GPA.1", "t1", "lock_feature", true));
        lock.performClick();
        // both PINs must have four digits, else they are asked again
        enterPins("", "1234");
        // Worked case: PINs "" and "1234" fail the four-digit rule, so the setup toast shows and
        // the primary PIN stays empty.
        assertEquals(activity.getString(R.string.setup_pin_message), ShadowToast.getTextOfLatestToast());
        assertEquals("", prefs.getUserPinPrimary(context));
        enterPins("1234", "5678");
        assertEquals("1234", prefs.getUserPinPrimary(context));
        assertEquals("5678", prefs.getUserPinSecondary(context));
        // With both PINs stored the switch is checked and still enabled.
        assertTrue(lock.isChecked() && lock.isEnabled());

        lock.performClick();
        // Turning the lock off asks for one PIN: 0000 matches neither stored PIN and is refused,
        // while 5678, the second PIN, is accepted and clears the primary one.
        enterPins("0000");
        assertEquals(activity.getString(R.string.ask_pin_error_message), ShadowToast.getTextOfLatestToast());
        enterPins("5678");
        assertEquals("", prefs.getUserPinPrimary(context));
        assertFalse(lock.isChecked());
    }

    @Test
    public void saveTemplateIsStoredAtOnceAndMondayStartIsStoredBeforeRestart() {
        activity.findViewById(R.id.switch_show_save_template).performClick();
        // A single click writes the new value, false, at once, with no dialog.
        assertFalse(prefs.getShowSaveTemplate(context));

        activity.findViewById(R.id.switch_set_first_day_monday_option).performClick();
        // The Monday switch asks first; after the positive answer the first day is stored and the
        // activity restarts.
        answer(DialogInterface.BUTTON_POSITIVE);
        assertEquals(Calendar.MONDAY, PreferencesManager.getCalendarFirstDay(context));
        assertRestarted();
    }

    @Test
    public void declinedLanguageStaysAndAcceptedOneIsAppliedAfterRestart() {
        Spinner spinner = activity.findViewById(R.id.spinner_language);
        // Spinner positions are taken to follow the key order of the language names map, so
        // indexOf turns a language code into a position.
        List<String> codes = new ArrayList<>(LanguageManager.getInstance().getLanguageNames().keySet());
        spinner.setSelection(codes.indexOf("de"));
        // idle() lets the selection listener open its confirmation dialog before it is answered.
        idle();
        answer(DialogInterface.BUTTON_NEGATIVE);
        idle();
        // Declining puts the selection back on the position of "en".
        assertEquals(codes.indexOf("en"), spinner.getSelectedItemPosition());

        spinner.setSelection(codes.indexOf("de"));
        idle();
        answer(DialogInterface.BUTTON_POSITIVE);
        // After accepting, "de" is the stored language and the activity restarts; a localized
        // context built afterwards has it as its first locale.
        assertEquals("de", LanguageManager.getInstance().getLanguage(context));
        assertRestarted();
        Context restarted = LanguageManager.getInstance().getLocalizedContext(context);
        assertEquals("de", restarted.getResources().getConfiguration().getLocales().get(0).getLanguage());
    }

    @Test
    public void backupRunsOnceADayAndRestoreBringsTheDataBack() {
        // A stored partner gives the backup something to hold and the restore something to bring
        // back.
        Partner partner = insertPartner();
        activity.findViewById(R.id.button_backup).performClick();
        answer(DialogInterface.BUTTON_POSITIVE);
        awaitToast(R.string.successful);
        // The backup date is stored as today's key, and a second backup on the same day is refused
        // with a toast.
        assertEquals(TimeUtil.todayKey(), prefs.getLastBackupDate(context));
        activity.findViewById(R.id.button_backup).performClick();
        assertEquals(activity.getString(R.string.you_can_backup_once_a_day), ShadowToast.getTextOfLatestToast());

        AtomicReference<Object> removed = new AtomicReference<>();
        // The partner is removed before restoring, so its return can only come from the backup.
        BackupHelper.removePartner(observer(removed), partner);
        waitFor(removed);
        // Clears the backup's success toast so awaitToast below cannot match it before the restore
        // has finished.
        ShadowToast.reset();
        activity.findViewById(R.id.button_restore).performClick();
        // The restore question may show only after background work; the loop polls the latest
        // dialog until its message starts with that question, for up to 500 pauses.
        for (int i = 0; i < 500 && !message().startsWith(activity.getString(R.string.wanna_overwrite_current_data)); i++) {
            pause();
        }
        answer(DialogInterface.BUTTON_POSITIVE);
        awaitToast(R.string.successful);
        // The restored list holds the partner created by insertPartner again.
        assertEquals("Bo", loadPartners().get(0).getName());
    }

    @Test
    public void leavingBeforeTheBackupEndsShowsNothingLate() {
        // holds Rx's io thread, so the backup is built only after the screen is left
        CountDownLatch leaving = support.holdIo();
        activity.findViewById(R.id.button_backup).performClick();
        answer(DialogInterface.BUTTON_POSITIVE);
        // The fragment is removed while the io thread is still held, so the backup finishes with
        // no screen left, and no toast may appear.
        activity.getSupportFragmentManager().beginTransaction().remove(fragment).commitNow();
        leaving.countDown();
        support.settle();
        assertEquals(0, ShadowToast.shownToastCount());
    }

    @Test
    public void clearUserDataRemovesDataAndResetsTheSwitches() {
        insertPartner();
        SwitchCompat template = activity.findViewById(R.id.switch_show_save_template);
        template.performClick();
        activity.findViewById(R.id.root_clear_user_data).performClick();
        // Right after the positive answer the template preference and its switch are back to true;
        // the stored partners are checked only after waiting for the success toast.
        answer(DialogInterface.BUTTON_POSITIVE);
        assertTrue(prefs.getShowSaveTemplate(context));
        assertTrue(template.isChecked());
        awaitToast(R.string.successful);
        assertTrue(loadPartners().isEmpty());
    }

    private void assertRestarted() {
        // A restart here means the activity is finishing and the next started activity targets the
        // same component.
        assertTrue(activity.isFinishing());
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(activity.getIntent().getComponent(), next.getComponent());
    }

    private Partner insertPartner() {
        Partner partner = new Partner();
        partner.setName("Bo");
        AtomicReference<Object> done = new AtomicReference<>();
        BackupHelper.insertPartner(observer(done), partner);
        waitFor(done);
        // The id is copied from the stored copy so the returned partner matches the stored row
        // when passed to removePartner; get(0) relies on it being the only partner stored.
        partner.setPartnerId(loadPartners().get(0).getPartnerId());
        return partner;
    }

    private static List<Partner> loadPartners() {
        AtomicReference<Object> partners = new AtomicReference<>();
        BackupHelper.loadPartners(observer(partners));
        // observer fills the reference and waitFor returns its value; the cast to a partner list
        // is unchecked.
        return (List<Partner>) waitFor(partners);
    }

    private void awaitToast(int text) {
        // Polls for up to 500 pauses, then asserts once more so a timeout fails showing the actual
        // latest toast text.
        for (int i = 0; i < 500 && !activity.getString(text).equals(ShadowToast.getTextOfLatestToast()); i++) {
            pause();
        }
        assertEquals(activity.getString(text), ShadowToast.getTextOfLatestToast());
    }

    private static String message() {
        return TestSupport.message(latestDialog());
    }

    private static void answer(int button) {
        press(latestDialog(), button);
    }

    /** Types the PINs into the latest dialog's fields and presses OK. */
    private static void enterPins(String... pins) {
        List<EditText> fields = fields(latestDialog());
        // PINs fill the dialog's fields in order; fields beyond the number of PINs given are left
        // untouched.
        for (int i = 0; i < pins.length; i++) {
            fields.get(i).setText(pins[i]);
        }
        answer(DialogInterface.BUTTON_POSITIVE);
    }
}
