package centertable.advancedscalendar.modules;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.view.Menu;
import android.widget.TextView;

import com.firebase.ui.auth.SignInActivity;
import com.google.firebase.auth.FirebaseAuth;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import centertable.advancedscalendar.R;
import centertable.advancedscalendar.data.service.auth.AuthService;
import centertable.advancedscalendar.modules.about.AboutUsFragment;
import centertable.advancedscalendar.modules.about.PrivacyPolicyFragment;
import centertable.advancedscalendar.modules.activity_history.ActivityHistoryMainFragment;
import centertable.advancedscalendar.modules.calendar.CalendarHostFragment;
import centertable.advancedscalendar.modules.login.LoginActivity;
import centertable.advancedscalendar.modules.partner.PartnerMainFragment;
import centertable.advancedscalendar.modules.position.PositionMainFragment;
import centertable.advancedscalendar.modules.preferences.PreferencesMainFragment;
import centertable.advancedscalendar.modules.shop.ShopMainFragment;
import centertable.advancedscalendar.modules.statistics.StatisticsMainFragment;
import centertable.advancedscalendar.modules.user_profile.UserProfileContainerFragment;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

/** The start: sign-in first, then the calendar, the drawer's screens and sign out. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private final ThreadPoolExecutor io =
            new ThreadPoolExecutor(1, 1, 0, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());

    @Before
    public void setUp() {
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.from(io));
        FirebaseAuth.getInstance().signOut();
    }

    @After
    public void tearDown() {
        RxJavaPlugins.reset();
        io.shutdown();
    }

    @Test
    public void launchAsksForSignIn() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();

        assertEquals(LoginActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(AuthService.AuthAction.SIGN_IN.getValue(), started.requestCode);
        assertTrue(started.intent.getParcelableExtra(AuthService.AUTHENTICATION_PARCELABLE) instanceof AuthService);
    }

    @Test
    public void cancelledSignInFinishes() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        shadowOf(main).receiveResult(started.intent, AuthService.AuthResult.CANCELED.getValue(), null);

        assertTrue(main.isFinishing());
    }

    @Test
    public void signInOpensCalendarAndDrawerOpensScreens() {
        MainActivity main = signedIn("drawer@example.com");

        assertTrue(screen(main) instanceof CalendarHostFragment);
        assertEquals(main.getString(R.string.calendar), main.getSupportActionBar().getTitle());

        Class<?>[] screens = {CalendarHostFragment.class, ActivityHistoryMainFragment.class,
                PartnerMainFragment.class, PositionMainFragment.class, StatisticsMainFragment.class,
                UserProfileContainerFragment.class, PreferencesMainFragment.class, ShopMainFragment.class,
                AboutUsFragment.class, PrivacyPolicyFragment.class};
        Menu drawer = ((NavigationView) main.findViewById(R.id.navigation_view)).getMenu();
        assertEquals(screens.length, drawer.size());
        for (int i = 0; i < screens.length; i++) {
            main.onNavigationItemSelected(drawer.getItem(i));
            idle();
            assertEquals(screens[i], screen(main).getClass());
            assertTrue(screen(main).isResumed());
        }
    }

    @Test
    public void signOutReturnsToSignIn() {
        MainActivity main = signedIn("signout@example.com");
        shadowOf(main).clickMenuItem(R.id.action_sign_out);
        idle();

        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(LoginActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(null, FirebaseAuth.getInstance().getCurrentUser());
    }

    /** Launches the app and signs in through LoginActivity and the stand-in sign-in screen. */
    private MainActivity signedIn(String email) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowActivity.IntentForResult toLogin = shadowOf(main).getNextStartedActivityForResult();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, new Intent(toLogin.intent)).setup().get();
        idle();
        ShadowActivity.IntentForResult toSignIn = shadowOf(login).getNextStartedActivityForResult();
        Activity signIn = Robolectric.buildActivity(SignInActivity.class, new Intent(toSignIn.intent)).setup().get();
        ((TextView) signIn.findViewById(android.R.id.text1)).setText(email);
        ((TextView) signIn.findViewById(android.R.id.text2)).setText("Main");
        signIn.findViewById(android.R.id.button1).performClick();
        shadowOf(login).receiveResult(toSignIn.intent, shadowOf(signIn).getResultCode(), shadowOf(signIn).getResultIntent());
        idle();
        assertTrue(login.isFinishing());
        shadowOf(main).receiveResult(toLogin.intent, shadowOf(login).getResultCode(), null);
        idle();
        return main;
    }

    private static Fragment screen(MainActivity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.content_container);
    }

    /** Runs Rx's io work and the main looper until neither has anything left. */
    private void idle() {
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
}
