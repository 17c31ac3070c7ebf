/*
 * Drives LoginActivity under Robolectric. Each test launches it with a FirebaseAuthService in the
 * intent, then completes or abandons the SignInActivity it starts for result and feeds that result
 * back. It then checks the activity's finishing state and result code, and what LoginManager,
 * PreferencesManager and the stored user row hold. launch, finishSignIn and resumeWithPin each
 * settle pending work through the TestSupport rule before returning, so assertions see finished
 * state rather than work still in flight.
 */
package centertable.advancedscalendar.modules.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static centertable.advancedscalendar.TestSupport.fields;
import static centertable.advancedscalendar.TestSupport.latestDialog;
import static centertable.advancedscalendar.TestSupport.message;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import com.firebase.ui.auth.SignInActivity;
import com.google.firebase.auth.FirebaseAuth;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.atomic.AtomicReference;

import centertable.advancedscalendar.R;
import centertable.advancedscalendar.TestSupport;
import centertable.advancedscalendar.data.entities.UserModel;
import centertable.advancedscalendar.data.model.PersonLookups.Gender;
import centertable.advancedscalendar.data.service.auth.AuthService;
import centertable.advancedscalendar.data.service.auth.AuthService.AuthResult;
import centertable.advancedscalendar.data.service.auth.firebase.FirebaseAuthService;
import centertable.advancedscalendar.modules.preferences.PreferencesManager;
import centertable.advancedscalendar.repository.BackupHelper;

/** Sign-in, session resume behind the PIN and sign out, driven through LoginActivity. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    /**
     * Both rules come from TestSupport; the support rule supplies the settle, await, answer and
     * click helpers every test relies on.
     */
    @Rule
    public TestSupport.Storage storage = new TestSupport.Storage();
    @Rule
    public TestSupport support = new TestSupport();

    private Context context;
    private String email;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        // Starting with no Firebase user matters because launch resumes an existing session
        // instead of opening sign-in, as resumeWithoutPin shows.
        FirebaseAuth.getInstance().signOut();
        // The nanoTime suffix gives each test its own account, so a user row stored by an earlier
        // test is not found and treated as known.
        email = "user" + System.nanoTime() + "@example.com";
    }

    @Test
    public void newUserThenKnownUserSignIn() {
        LoginActivity login = launch();
        finishSignIn(login, email, "Ann");
        assertTrue(login.isFinishing());
        assertEquals(AuthResult.SUCCESSFUL.getValue(), shadowOf(login).getResultCode());

        UserModel current = LoginManager.getInstance().getCurrentUser();
        // The local user id is the hashCode of the Firebase uid widened to long, and the
        // assertions check it matches the current user and the last-user preference.
        long userId = FirebaseAuth.getInstance().getCurrentUser().getUid().hashCode();
        assertEquals(userId, current.getUserId());
        assertTrue(current.isNewUser());
        assertEquals(userId, PreferencesManager.getLastUserId(context));
        assertNotNull(LoginManager.getInstance().getSession());
        UserModel stored = loadUser(userId);
        assertEquals(email, stored.getEmail());
        assertEquals("Ann", stored.getName());

        // A saved profile; signed out, the same account signs in again as a known user with its stored row.
        stored.setName("Noor H. Haddad");
        stored.setGender(Gender.MALE);
        // Waiting for the update to finish before ending the session makes the second sign-in read
        // the changed row.
        support.<Boolean>await(o -> BackupHelper.updateUserAsync(o, stored));
        // Ending the session is what makes the next launch open sign-in again rather than resume
        // the signed-in user.
        LoginManager.getInstance().endSession(context);
        login = launch();
        // An empty name is typed here, so the name asserted afterwards can only have come from the
        // stored row, not from the sign-in input.
        finishSignIn(login, email, "");
        assertTrue(login.isFinishing());
        assertEquals(AuthResult.SUCCESSFUL.getValue(), shadowOf(login).getResultCode());
        assertFalse(LoginManager.getInstance().getCurrentUser().isNewUser());
        assertEquals("Noor H. Haddad", LoginManager.getInstance().getCurrentUser().getName());
        assertEquals(Gender.MALE, LoginManager.getInstance().getCurrentUser().getGender());
    }

    @Test
    public void backingOutOfSignInCancels() {
        LoginActivity login = launch();
        // getNext removes the started intent from the shadow's queue; the same intent is rebuilt
        // to create SignInActivity and then passed to receiveResult.
        ShadowActivity.IntentForResult started = shadowOf(login).getNextStartedActivityForResult();
        SignInActivity signIn = Robolectric.buildActivity(SignInActivity.class, new Intent(started.intent)).setup().get();
        signIn.onBackPressed();
        // receiveResult routes the back-pressed screen's result code and intent into
        // LoginActivity's onActivityResult, as the real framework would.
        shadowOf(login).receiveResult(started.intent, shadowOf(signIn).getResultCode(), shadowOf(signIn).getResultIntent());
        support.settle();

        assertTrue(login.isFinishing());
        assertEquals(AuthResult.CANCELED.getValue(), shadowOf(login).getResultCode());
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
    }

    @Test
    public void noNetworkShowsDialogAndRetries() {
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        // A null active network makes the device look offline; the original info is kept so it can
        // be restored before the second retry.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        LoginActivity login = launch();
        // While offline no sign-in activity is started; only the no-network dialog appears.
        assertNull(shadowOf(login).getNextStartedActivityForResult());
        assertEquals(context.getString(R.string.dialog_no_network_message), message(latestDialog()));

        // Retrying while still offline asks again; once online the sign-in screen opens.
        support.answer(latestDialog(), DialogInterface.BUTTON_POSITIVE);
        // peek leaves the queue untouched, unlike get.
        assertNull(shadowOf(login).peekNextStartedActivityForResult());
        assertTrue(latestDialog().isShowing());
        shadowOf(connectivity).setActiveNetworkInfo(network);
        support.answer(latestDialog(), DialogInterface.BUTTON_POSITIVE);
        // peek again, so finishSignIn below can still take this same started intent with get.
        ShadowActivity.IntentForResult started = shadowOf(login).peekNextStartedActivityForResult();
        assertEquals(AuthService.AuthAction.SIGN_IN.getValue(), started.requestCode);

        // Losing the network on the sign-in screen gives NO_NETWORK: the dialog again, not a finish.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        finishSignIn(login, email, "Bob");
        // With NO_NETWORK the activity stays open and shows the dialog again, and no Firebase user
        // is created.
        assertFalse(login.isFinishing());
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        assertEquals(context.getString(R.string.dialog_no_network_message), message(latestDialog()));
    }

    @Test
    public void resumeWithoutPin() {
        // The first launch signs in; the second finds the session and no PINs set, so it finishes
        // with SUCCESSFUL without starting sign-in.
        finishSignIn(launch(), email, "Cleo");
        LoginActivity login = launch();

        assertNull(shadowOf(login).getNextStartedActivityForResult());
        assertTrue(login.isFinishing());
        assertEquals(AuthResult.SUCCESSFUL.getValue(), shadowOf(login).getResultCode());
        assertEquals(email, LoginManager.getInstance().getCurrentUser().getEmail());
    }

    @Test
    public void resumeBehindPin() {
        finishSignIn(launch(), email, "Dan");
        // With two PINs set, either one opens the session. The neutral button yields
        // WRONG_CREDENTIAL and the negative button yields CANCELED, each finishing the activity.
        LoginManager.getInstance().getPreferences().setUserPins(context, "1234", "5678");

        assertEquals(AuthResult.SUCCESSFUL.getValue(), resumeWithPin("1234", DialogInterface.BUTTON_POSITIVE));
        assertEquals(AuthResult.SUCCESSFUL.getValue(), resumeWithPin("5678", DialogInterface.BUTTON_POSITIVE));
        assertEquals(AuthResult.WRONG_CREDENTIAL.getValue(), resumeWithPin("", DialogInterface.BUTTON_NEUTRAL));
        assertEquals(AuthResult.CANCELED.getValue(), resumeWithPin("", DialogInterface.BUTTON_NEGATIVE));

        // A wrong PIN shows a toast and asks again; so does backing out of the dialog.
        LoginActivity login = launch();
        Dialog first = latestDialog();
        // "0000" matches neither stored PIN.
        typePin(first, "0000");
        support.answer(first, DialogInterface.BUTTON_POSITIVE);
        assertEquals(context.getString(R.string.ask_pin_error_message), ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());
        Dialog second = latestDialog();
        // A wrong PIN replaces the dialog with a new one rather than reusing the first.
        assertTrue(second != first && second.isShowing());
        // cancel acts like backing out of the dialog; the activity asks again instead of
        // finishing.
        second.cancel();
        support.settle();
        assertTrue(latestDialog() != second && latestDialog().isShowing());
        assertFalse(login.isFinishing());
    }

    @Test
    public void signOutClearsPinsAndLastUser() {
        finishSignIn(launch(), email, "Eve");
        PreferencesManager preferences = LoginManager.getInstance().getPreferences();
        preferences.setUserPins(context, "1234", "5678");
        // signOut needs a host activity, and a plain AppCompatActivity is enough.
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        AtomicReference<AuthResult> result = new AtomicReference<>();
        // The sign-out callback stores its AuthResult in the reference, which is checked after
        // settle.
        new FirebaseAuthService().signOut(host, result::set);
        LoginManager.getInstance().endSession(context);
        support.settle();

        assertEquals(AuthResult.SUCCESSFUL, result.get());
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        // A last-user id of 0 is what lets the next launch start sign-in instead of resuming.
        assertEquals(0, PreferencesManager.getLastUserId(context));
        // Preferences are pointed at LoginManager's current user id before the PINs are read back,
        // and both come back as empty strings.
        preferences.setUserId(LoginManager.getInstance().getUserId());
        assertEquals("", preferences.getUserPinPrimary(context));
        assertEquals("", preferences.getUserPinSecondary(context));
        // The next start signs in again instead of resuming.
        assertNotNull(shadowOf(launch()).getNextStartedActivityForResult());
    }

    /**
     * Builds LoginActivity with a FirebaseAuthService parcelled under AUTHENTICATION_PARCELABLE
     * and runs setup, so create, start and resume have all happened.
     */
    private LoginActivity launch() {
        Intent intent = new Intent(context, LoginActivity.class)
                .putExtra(AuthService.AUTHENTICATION_PARCELABLE, new FirebaseAuthService());
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        // Settling lets the activity's asynchronous start finish, whether that opens sign-in,
        // resumes or shows a dialog.
        support.settle();
        return login;
    }

    /** Types the email and name on the stand-in sign-in screen, presses OK and hands its result back. */
    private void finishSignIn(LoginActivity login, String email, String name) {
        // Uses get, so each call consumes one started request; calling it twice without a new
        // start returns nothing.
        ShadowActivity.IntentForResult started = shadowOf(login).getNextStartedActivityForResult();
        Activity signIn = Robolectric.buildActivity(SignInActivity.class, new Intent(started.intent)).setup().get();
        ((TextView) signIn.findViewById(android.R.id.text1)).setText(email);
        ((TextView) signIn.findViewById(android.R.id.text2)).setText(name);
        signIn.findViewById(android.R.id.button1).performClick();
        // Settle after the result so the sign-in completion, the user row write and the finish are
        // all done before the caller asserts.
        shadowOf(login).receiveResult(started.intent, shadowOf(signIn).getResultCode(), shadowOf(signIn).getResultIntent());
        support.settle();
    }

    /**
     * Only valid once a session exists, because the PIN dialog must be the latest dialog right
     * after launch. Every button path here is expected to finish the activity, and the result code
     * is returned for comparison.
     */
    private int resumeWithPin(String pin, int button) {
        LoginActivity login = launch();
        typePin(latestDialog(), pin);
        support.answer(latestDialog(), button);
        assertTrue(login.isFinishing());
        return shadowOf(login).getResultCode();
    }

    private static void typePin(Dialog dialog, String pin) {
        // The PIN is typed into the first field the dialog holds.
        fields(dialog).get(0).setText(pin);
    }

    private UserModel loadUser(long userId) {
        // Blocks through the support rule until BackupHelper delivers the row for this id.
        return support.await(o -> BackupHelper.loadUser(o, userId));
    }
}
