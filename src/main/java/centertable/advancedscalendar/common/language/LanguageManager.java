/*
 * Keeps the user's chosen UI language in the default SharedPreferences under the "language" key
 * and applies it to a Context's locale. setLanguage saves the code and then applies it.
 * getLocalizedContext reads the saved code, falling back to "en", and applies it. Applying a
 * language sets the JVM default Locale and the resources configuration, and on API 24 and later
 * returns a context built from that configuration. One lazily created instance also holds a fixed
 * map from language codes to their native display names.
 */
package centertable.advancedscalendar.common.language;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.preference.PreferenceManager;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class LanguageManager {

    private static LanguageManager instance;
    private Map<String, String> languageNames;

    private LanguageManager() {
        loadLanguageNames();
    }

    /**
     * Lazy creation with no synchronization; the first call builds the instance and fills its name
     * map.
     */
    public static LanguageManager getInstance() {
        if (instance == null) {
            instance = new LanguageManager();
        }
        return instance;
    }

    private void saveLanguagePreference(Context context, String languageToLoad) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        sharedPreferences.edit().putString("language", languageToLoad).apply();
    }

    /**
     * First updates the given context's resources in place. On N and later it then returns a
     * configuration context created from that same original context, instead of the context
     * itself.
     */
    private Context applyLanguage(Context context, String language) {
        Context updatedContext = updateResourceLocale(context, language);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            updatedContext = updateConfigurationContext(context, language);
        }
        return updatedContext;
    }

    private void loadLanguageNames() {
        languageNames = new HashMap<>();
        languageNames.put("en", "English");
        languageNames.put("tr", "Türkçe");
        languageNames.put("de", "Deutsch");
        languageNames.put("ru", "Русский");
        languageNames.put("uk", "Українська");
        languageNames.put("es", "Español");
        languageNames.put("fr", "Français");
    }

    @TargetApi(Build.VERSION_CODES.N)
    private static Context updateConfigurationContext(Context context, String language) {
        // The code goes straight into Locale with no country, so "tr" yields plain Turkish.
        Locale locale = new Locale(language);
        Locale.setDefault(locale);

        Configuration configuration = context.getResources().getConfiguration();
        configuration.setLocale(locale);

        return context.createConfigurationContext(configuration);
    }

    @SuppressWarnings("deprecation")
    private static Context updateResourceLocale(Context context, String language) {
        Locale locale = new Locale(language);
        Locale.setDefault(locale);

        Resources resources = context.getResources();
        Configuration configuration = resources.getConfiguration();
        configuration.locale = locale;

        resources.updateConfiguration(configuration, resources.getDisplayMetrics());

        return context;
    }

    public Context setLanguage(Context context, String languageToLoad) {
        saveLanguagePreference(context, languageToLoad);
        return applyLanguage(context, languageToLoad);
    }

    public String getLanguage(Context context) {
        // Returns "en" when no language has been saved yet.
        return PreferenceManager.getDefaultSharedPreferences(context).getString("language", "en");
    }

    public Locale getLocale(Resources resources) {
        Configuration configuration = resources.getConfiguration();
        // From N onward a configuration holds a list of locales, and the first entry is the
        // primary one.
        return (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
                                                               ? configuration.getLocales().get(0)
                                                               : configuration.locale;
    }

    public Context getLocalizedContext(Context context) {
        String currentLanguage = getLanguage(context);
        return applyLanguage(context, currentLanguage);
    }

    /**
     * Returns the internal map itself, so a change made by one caller is seen by every later
     * caller.
     */
    public Map<String, String> getLanguageNames() {
        return languageNames;
    }
}
