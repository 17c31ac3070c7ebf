/*
 * Boots the app under Robolectric the way a launcher would: it asks the package manager for the
 * package's launch intent, loads the activity class that intent names and drives it through setup.
 * It then prints the title, the navigation drawer's menu titles and any activity the launcher
 * started in turn.
 */
package centertable.advancedscalendar;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.design.widget.NavigationView;
import android.view.Menu;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The README's start command: Robolectric, the host, launches the app's launcher activity and
 * prints what the screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // The class name comes from the manifest's launcher entry, so asSubclass throws here if
        // that entry does not name an Activity.
        Class<? extends Activity> launcher =
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity main = Robolectric.buildActivity(launcher, launch).setup().get();

        System.out.println("Started " + launcher.getSimpleName() + ": " + main.getTitle());
        Menu drawer = ((NavigationView) main.findViewById(R.id.navigation_view)).getMenu();
        for (int i = 0; i < drawer.size(); i++) {
            System.out.println("  drawer: " + drawer.getItem(i).getTitle());
        }
        // getNextStartedActivity returns null when setup started nothing, so the last line prints
        // only when the launcher handed off to another screen.
        Intent next = shadowOf(main).getNextStartedActivity();
        if (next != null) {
            System.out.println("Nobody is signed in: it opens " + next.getComponent().getShortClassName());
        }
    }
}
