/*
 * Sets an activity's action bar title, and logs instead of failing when the activity has no
 * support action bar.
 */
package centertable.advancedscalendar.ui;

import android.support.v7.app.AppCompatActivity;
import android.util.Log;

public class ActionBarUtil {
    public static void setActionBarTitle(AppCompatActivity activity, String title) {
        try {
            activity.getSupportActionBar().setTitle(title);
        }
        catch(NullPointerException e) {
            Log.d("ActionBarUtil", "Cannot set ActionBar title, ex: " + e.toString());
        }
    }
}
