/*
 * Drives MainActivity under Robolectric through its sign-in flow. Launching it starts
 * LoginActivity for a result, and the helpers signedIn and signIn answer that request: they build
 * LoginActivity and then FirebaseUI's SignInActivity from the captured intents and hand each
 * result back one level at a time. setUp signs Firebase out, so every test starts with no current
 * user and each launch first asks for sign-in. Once signed in, tests pick drawer items by calling
 * onNavigationItemSelected and read the visible screen as the fragment in the content container.
 * The tests call support.settle between steps before asserting.
 */
package centertable.advancedscalendar.modules;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.view.Menu;
import android.widget.Spinner;
import android.widget.TextView;

import com.firebase.ui.auth.SignInActivity;
import com.google.firebase.auth.FirebaseAuth;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;

import centertable.advancedscalendar.R;
import centertable.advancedscalendar.TestSupport;
import centertable.advancedscalendar.common.language.LanguageManager;
import centertable.advancedscalendar.data.service.auth.AuthService;
import centertable.advancedscalendar.modules.about.AboutUsFragment;
import centertable.advancedscalendar.modules.about.PrivacyPolicyFragment;
import centertable.advancedscalendar.modules.activity_history.ActivityHistoryMainFragment;
import centertable.advancedscalendar.modules.calendar.CalendarHostFragment;
import centertable.advancedscalendar.modules.login.LoginActivity;
import centertable.advancedscalendar.modules.login.LoginManager;
import centertable.advancedscalendar.modules.partner.PartnerMainFragment;
import centertable.advancedscalendar.modules.position.PositionMainFragment;
import centertable.advancedscalendar.modules.preferences.PreferencesMainFragment;
import centertable.advancedscalendar.modules.shop.ShopMainFragment;
import centertable.advancedscalendar.modules.statistics.StatisticsMainFragment;
import centertable.advancedscalendar.modules.user_profile.UserProfileContainerFragment;

/** The start: sign-in first, then the calendar, the drawer's screens and sign out. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Rule object whose settle and answer helpers the tests call between steps and on dialogs.
     */
    @Rule
    public TestSupport support = new TestSupport();

    @Before
    public void setUp() {
        // With no current user, every launch begins by starting the login request that the tests
        // and helpers consume first.
        FirebaseAuth.getInstance().signOut();
    }

    @Test
    public void launchAsksForSignIn() {
        // setup() takes the activity through create, start and resume, and by then it has already
        // started LoginActivity for a result.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // getNextStartedActivityForResult removes the request from the shadow's queue, so a later
        // call sees only the requests started after it.
        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();

        assertEquals(LoginActivity.class.getName(), started.intent.getComponent().getClassName());
        // The request code must equal the SIGN_IN action's value.
        assertEquals(AuthService.AuthAction.SIGN_IN.getValue(), started.requestCode);
        // The login intent must carry an AuthService under the AUTHENTICATION_PARCELABLE key.
        assertTrue(started.intent.getParcelableExtra(AuthService.AUTHENTICATION_PARCELABLE) instanceof AuthService);
    }

    @Test
    public void cancelledSignInFinishes() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        // Handing back the CANCELED result code with no data means the user left sign-in, and the
        // activity must then finish instead of showing a screen.
        shadowOf(main).receiveResult(started.intent, AuthService.AuthResult.CANCELED.getValue(), null);

        assertTrue(main.isFinishing());
    }

    @Test
    public void signInOpensCalendarAndDrawerOpensScreens() {
        MainActivity main = signedIn("drawer@example.com");

        // After sign-in the first screen is the calendar, and the action bar shows the calendar
        // string as its title.
        assertTrue(screen(main) instanceof CalendarHostFragment);
        assertEquals(main.getString(R.string.calendar), main.getSupportActionBar().getTitle());

        // Expected screens in drawer menu order: entry i must match menu item i, so reordering the
        // menu or adding an item needs the same change here.
        Class<?>[] screens = {CalendarHostFragment.class, ActivityHistoryMainFragment.class,
                PartnerMainFragment.class, PositionMainFragment.class, StatisticsMainFragment.class,
                UserProfileContainerFragment.class, PreferencesMainFragment.class, ShopMainFragment.class,
                AboutUsFragment.class, PrivacyPolicyFragment.class};
        Menu drawer = ((NavigationView) main.findViewById(R.id.navigation_view)).getMenu();
        // The size check stops the loop from passing when the menu has items that have no entry in
        // the array.
        assertEquals(screens.length, drawer.size());
        for (int i = 0; i < screens.length; i++) {
            // Calling onNavigationItemSelected directly skips opening the drawer, and settle lets
            // the fragment transaction commit before the class and the resumed state are read.
            main.onNavigationItemSelected(drawer.getItem(i));
            support.settle();
            assertEquals(screens[i], screen(main).getClass());
            assertTrue(screen(main).isResumed());
        }
    }

    @Test
    public void lockWithoutLockFeatureLeadsToTheShop() {
        MainActivity main = signedIn("shop@example.com");
        openPreferences(main);
        // Turning on the lock switch for an account without the lock feature shows a dialog, and
        // its positive button must lead to the shop screen.
        main.findViewById(R.id.switch_lock_app_option).performClick();
        support.answer(TestSupport.latestDialog(), DialogInterface.BUTTON_POSITIVE);
        support.settle();

        assertTrue(screen(main) instanceof ShopMainFragment);
    }

    @Test
    public void signOutAndForgottenPinReturnToSignIn() {
        MainActivity main = signedIn("signout@example.com");
        // The sign out item clears the Firebase user and starts LoginActivity again.
        shadowOf(main).clickMenuItem(R.id.action_sign_out);
        support.settle();

        // peek leaves the login request queued, so the signIn call below can still consume it.
        ShadowActivity.IntentForResult started = shadowOf(main).peekNextStartedActivityForResult();
        assertEquals(LoginActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(null, FirebaseAuth.getInstance().getCurrentUser());

        // With a PIN set, the next start asks for it; "Forgot PIN" signs out the same way, so the
        // account signs in again, asked for no PIN, and the calendar opens.
        signIn(main, "signout@example.com");
        // Stores PINs for the signed-in account, so the next launch below meets a PIN prompt in
        // LoginActivity.
        LoginManager.getInstance().getPreferences().setUserPins(main, "1234", "5678");
        // A new MainActivity instance, as on a restart, must again start the login request.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowActivity.IntentForResult toLogin = shadowOf(main).getNextStartedActivityForResult();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, new Intent(toLogin.intent)).setup().get();
        support.settle();
        // The neutral button is the forgot option of the PIN prompt, and LoginActivity's result
        // code is then passed back to main unchanged.
        support.answer(TestSupport.latestDialog(), DialogInterface.BUTTON_NEUTRAL);
        shadowOf(main).receiveResult(toLogin.intent, shadowOf(login).getResultCode(), null);
        support.settle();
        assertEquals(null, FirebaseAuth.getInstance().getCurrentUser());
        signIn(main, "signout@example.com");
        assertTrue(screen(main) instanceof CalendarHostFragment);
    }

    @Test
    public void languageChosenInPreferencesHoldsAfterEachRestart() {
        MainActivity main = signedIn("language@example.com");
        main = chooseLanguage(main, "de");
        // The locale is read from the new activity's resources, so the check covers the
        // replacement instance and not the one that was finished.
        assertEquals("de", main.getResources().getConfiguration().getLocales().get(0).getLanguage());
        // Switching back shows that a second choice replaces the first.
        main = chooseLanguage(main, "en");
        assertEquals("en", main.getResources().getConfiguration().getLocales().get(0).getLanguage());
    }

    /** Picks the language in Preferences, confirms, and starts the activity that the restart asks for. */
    private MainActivity chooseLanguage(MainActivity main, String code) {
        openPreferences(main);
        // Spinner positions follow the key order of the language-name map, so a code's index in
        // that key list is the position to select; a code missing from the map gives -1.
        List<String> codes = new ArrayList<>(LanguageManager.getInstance().getLanguageNames().keySet());
        ((Spinner) main.findViewById(R.id.spinner_language)).setSelection(codes.indexOf(code));
        support.settle();
        // Confirming the restart dialog finishes this activity and starts its replacement, which
        // is built below from the started intent.
        support.answer(TestSupport.latestDialog(), DialogInterface.BUTTON_POSITIVE);
        assertTrue(main.isFinishing());
        return Robolectric.buildActivity(MainActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
    }

    /** Launches the app and signs in through LoginActivity and the stand-in sign-in screen. */
    private MainActivity signedIn(String email) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        signIn(main, email);
        return main;
    }

    /** Answers the sign-in that the activity asked for. */
    private void signIn(MainActivity main, String email) {
        // Consumes main's pending login request, so it must be called once for each login request
        // main has started.
        ShadowActivity.IntentForResult toLogin = shadowOf(main).getNextStartedActivityForResult();
        // new Intent copies the captured intent, so LoginActivity gets its own instance.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, new Intent(toLogin.intent)).setup().get();
        support.settle();
        // LoginActivity in turn starts SignInActivity for a result, and that screen is built from
        // its own captured intent.
        ShadowActivity.IntentForResult toSignIn = shadowOf(login).getNextStartedActivityForResult();
        Activity signIn = Robolectric.buildActivity(SignInActivity.class, new Intent(toSignIn.intent)).setup().get();
        ((TextView) signIn.findViewById(android.R.id.text1)).setText(email);
        ((TextView) signIn.findViewById(android.R.id.text2)).setText("Main");
        // button1 submits the values typed into text1 and text2, after which SignInActivity holds
        // a result code and intent.
        signIn.findViewById(android.R.id.button1).performClick();
        // Results travel one level at a time: first the sign-in result goes to LoginActivity,
        // which must then finish, and then LoginActivity's code goes to MainActivity.
        shadowOf(login).receiveResult(toSignIn.intent, shadowOf(signIn).getResultCode(), shadowOf(signIn).getResultIntent());
        support.settle();
        assertTrue(login.isFinishing());
        shadowOf(main).receiveResult(toLogin.intent, shadowOf(login).getResultCode(), null);
        support.settle();
    }

    private void openPreferences(MainActivity main) {
        // Finds Preferences by item id rather than position, so it does not depend on menu order.
        main.onNavigationItemSelected(((NavigationView) main.findViewById(R.id.navigation_view)).getMenu()
                .findItem(R.id.nav_preferences));
        support.settle();
    }

    private static Fragment screen(MainActivity main) {
        // The current screen is whichever fragment sits in the content container, or null before
        // one is added.
        return main.getSupportFragmentManager().findFragmentById(R.id.content_container);
    }
}
