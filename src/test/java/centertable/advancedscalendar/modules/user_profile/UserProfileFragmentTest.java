/*
 * Robolectric tests for the profile screen, hosted in a plain activity, with a new user created
 * and signed in before each test. One test clicks submit and removes the fragment at once, then
 * checks that nothing reaches the Rx error handler afterwards. The other checks the prefilled name
 * and email and the toast for an empty name. It also checks the saved name and gender as read back
 * from the database, and the order of Navigator calls on submit and cancel.
 */
package centertable.advancedscalendar.modules.user_profile;

import static org.junit.Assert.assertEquals;
import static centertable.advancedscalendar.TestSupport.idle;
import static centertable.advancedscalendar.TestSupport.newUser;
import static centertable.advancedscalendar.TestSupport.observer;
import static centertable.advancedscalendar.TestSupport.pause;
import static centertable.advancedscalendar.TestSupport.signInWaiting;
import static centertable.advancedscalendar.TestSupport.waitFor;

import android.content.Context;
import android.support.v7.app.AppCompatActivity;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import centertable.advancedscalendar.R;
import centertable.advancedscalendar.TestSupport;
import centertable.advancedscalendar.common.android_component.callback.Navigator;
import centertable.advancedscalendar.data.entities.UserModel;
import centertable.advancedscalendar.data.model.PersonLookups;
import centertable.advancedscalendar.repository.BackupHelper;
import io.reactivex.plugins.RxJavaPlugins;

@RunWith(RobolectricTestRunner.class)
public class UserProfileFragmentTest {

    @Rule
    public TestSupport support = new TestSupport();

    private UserModel user;

    @Before
    public void signIn() {
        Context context = RuntimeEnvironment.getApplication();
        BackupHelper.initialize(context);
        // The signed-in user is kept so its id can be used to read the saved row back later.
        user = signInWaiting(context, newUser("Ann", "ann@example.com"));
    }

    @Test
    public void leavingBeforeTheSaveEndsShowsNothingLate() {
        // what a callback throws on the main thread reaches Rx's error handler (in the app, a crash)
        List<Throwable> crashes = new ArrayList<>();
        // The handler is swapped before the screen is built, so any such error is collected in
        // crashes instead of going to the default handler.
        RxJavaPlugins.setErrorHandler(crashes::add);
        AppCompatActivity activity = Robolectric.setupActivity(AppCompatActivity.class);
        UserProfileContainerFragment container = UserProfileContainerFragment.newInstance();
        // commitNow attaches the fragment synchronously, so its views can be found right after.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, container).commitNow();
        idle();
        activity.findViewById(R.id.submit).performClick();
        // Removing the container straight after the click means the fragment is gone while the
        // save started by submit may still be under way.
        activity.getSupportFragmentManager().beginTransaction().remove(container).commitNow();
        support.settle();
        assertEquals(Collections.emptyList(), crashes);
    }

    @Test
    public void profileSavesNameAndGenderAndRefusesEmptyName() {
        AppCompatActivity activity = Robolectric.setupActivity(AppCompatActivity.class);
        UserProfileContainerFragment container = UserProfileContainerFragment.newInstance();
        final StringBuilder calls = new StringBuilder();
        // The listener appends one token per call, so the string records both the number and the
        // order of Navigator calls.
        container.setListener(new Navigator() {
            @Override
            public void onStart() {
                calls.append("start;");
            }

            @Override
            public void onStop() {
                calls.append("stop;");
            }
        });
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, container).commitNow();
        idle();
        EditText name = activity.findViewById(R.id.full_name);
        Spinner gender = activity.findViewById(R.id.gender);
        assertEquals("Ann", name.getText().toString());
        assertEquals("ann@example.com", ((TextView) activity.findViewById(R.id.email)).getText().toString());

        name.setText("");
        activity.findViewById(R.id.submit).performClick();
        assertEquals(activity.getString(R.string.write_your_name), ShadowToast.getTextOfLatestToast());

        name.setText("Bea");
        // The spinner position is taken from the enum's value, so this relies on the spinner's
        // item order matching those values.
        gender.setSelection(PersonLookups.Gender.FEMALE.getValue());
        activity.findViewById(R.id.submit).performClick();
        // Waits up to 500 pauses for the first Navigator call after submit, stopping as soon as
        // one is recorded.
        for (int i = 0; i < 500 && calls.length() == 0; i++) {
            pause();
        }
        assertEquals("stop;start;", calls.toString());
        assertEquals(activity.getString(R.string.successful), ShadowToast.getTextOfLatestToast());

        AtomicReference<Object> stored = new AtomicReference<>();
        // The row is read straight from the database by the signed-in user's id, independent of
        // what the screen shows.
        BackupHelper.loadUser(observer(stored), user.getUserId());
        UserModel saved = (UserModel) waitFor(stored);
        assertEquals("Bea", saved.getName());
        assertEquals(PersonLookups.Gender.FEMALE, saved.getGender());

        activity.findViewById(R.id.cancel).performClick();
        // Cancel adds one more start with no stop before it.
        assertEquals("stop;start;start;", calls.toString());
    }
}
