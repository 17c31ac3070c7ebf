package centertable.advancedscalendar.loader;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Used for managing shared preferences.
 */
public class PreferencesHelper {
    /**
     * Get preferences editor.
     *
     * @param context Application context
     * @param prefName Name of the preferences file
     * @return Preferences editor
     */
    public static SharedPreferences.Editor getEditor(final Context context, final String prefName) {
        // Each call returns a new editor, and its changes take effect only after commit or apply.
        return getPreferences(context, prefName).edit();
    }

    /**
     * Get preferences.
     *
     * @param context Application context.
     * @param prefName Name of the preferences file
     * @return Preference object
     */
    public static SharedPreferences getPreferences(final Context context, final String prefName) {
        // prefName names the preferences file, which is opened in private mode for this app.
        return context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
    }
}
