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
     * @param key Key
     * @return Preferences editor
     */
    public static SharedPreferences.Editor getEditor(final Context context, final String key) {
        // Each call returns a new editor, and its changes take effect only after commit or apply.
        return getPreferences(context, key).edit();
    }

    /**
     * Get preferences.
     *
     * @param context Application context.
     * @param key Key
     * @return Preference object
     */
    public static SharedPreferences getPreferences(final Context context, final String key) {
        // The key names the preferences file, which is opened in private mode for this app.
        return context.getSharedPreferences(key, Context.MODE_PRIVATE);
    }
}
