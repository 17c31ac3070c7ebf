/*
 * Stores app settings in Android SharedPreferences through PreferencesHelper. They are split
 * between one shared file named app_pref and a per-user file whose name the instance keeps in
 * userPrefName. Static methods read and write the shared file: first day of the week, last user
 * id, and last sign-in time as a TimeUtil-formatted string. Instance methods read and write
 * whichever per-user file is currently selected, so setUserId or resetUserPrefName must run before
 * them because userPrefName starts out null. Each write goes through apply(), and each getter
 * falls back to a default when its key is absent.
 */
package centertable.advancedscalendar.modules.preferences;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

import centertable.advancedscalendar.data.entities.Encounter;
import centertable.advancedscalendar.util.date.TimeUtil;
import centertable.advancedscalendar.loader.PreferencesHelper;

import java.util.Calendar;
import java.util.Date;

public class PreferencesManager {

    /**
     * Name of the per-user preference file, null until setUserId or resetUserPrefName is called;
     * each instance read, write and clear below goes to the file it names.
     */
    private String userPrefName;

    public static void setCalendarFirstDay(Context context, int firstDay) {
        // Calendar.SUNDAY is 1 and Calendar.SATURDAY is 7, so any value outside 1..7 is stored as
        // Sunday; for example 0 or 9 are saved as 1.
        if (firstDay > Calendar.SATURDAY || firstDay < Calendar.SUNDAY) {
            firstDay = Calendar.SUNDAY;
        }
        SharedPreferences.Editor editor = PreferencesHelper.getEditor(context, "app_pref");
        editor.putInt("calendar_first_day", firstDay).apply();
    }

    public static void setLastUserId(Context context, long id) {
        SharedPreferences.Editor editor = PreferencesHelper.getEditor(context, "app_pref");
        editor.putLong("last_user_id", id).apply();
    }

    public static void setLastSignInTime(Context context, Date date) {
        SharedPreferences.Editor editor = PreferencesHelper.getEditor(context, "app_pref");
        // Saved as text via TimeUtil.formatDateTime, and getLastSignInTime reads it back with
        // TimeUtil.parseDateTime, so the two formats have to stay in step.
        editor.putString("last_sign_in_time", TimeUtil.formatDateTime(date)).apply();
    }

    // read the last user's id
    public static long getLastUserId(Context context) {
        SharedPreferences pref = PreferencesHelper.getPreferences(context, "app_pref");
        // Returns 0 when no id has been saved yet.
        return pref.getLong("last_user_id", 0);
    }

    public static int getCalendarFirstDay(Context context) {
        SharedPreferences pref = PreferencesHelper.getPreferences(context, "app_pref");
        // Defaults to Sunday when never set; values written by setCalendarFirstDay are already
        // within 1..7.
        return pref.getInt("calendar_first_day", Calendar.SUNDAY);
    }

    public static Date getLastSignInTime(Context context) {
        SharedPreferences pref = PreferencesHelper.getPreferences(context, "app_pref");
        String lastSignInTimeString = pref.getString("last_sign_in_time", "");
        // An absent key reads as an empty string, which yields null instead of a parse;
        // UsageReminderJob treats that null as no sign-in at all.
        return !lastSignInTimeString.isEmpty() ? TimeUtil.parseDateTime(lastSignInTimeString) : null;
    }

    public String getUserPrefName() {
        return this.userPrefName;
    }

    // sets unique user preference file name
    public void setUserId(long userId) {
        // For example userId 42 selects the file user_pref42; no separator is added, so ids 1 and
        // 12 give user_pref1 and user_pref12.
        this.userPrefName =  "user_pref" + userId;
    }

    public void resetUserPrefName() {
        // Selects the plain user_pref file, a different file from any id-suffixed one.
        this.userPrefName =  "user_pref";
    }

    // erase user's saved preferences
    public void clearUserPrefs(Context context) {
        SharedPreferences pref = PreferencesHelper.getPreferences(context, this.userPrefName);
        // Clears only the file currently selected by userPrefName; app_pref and the files of other
        // user ids are untouched.
        pref.edit().clear().apply();
    }

    public void saveEntryTemplate(Context context, Encounter entry) {
        SharedPreferences.Editor editor = PreferencesHelper.getEditor(context, this.userPrefName);
        String entryAsString;

        // A null entry is replaced by a fresh Encounter, so after this call the key holds JSON of
        // some Encounter instead of being removed.
        if (entry == null) {
            entry = new Encounter();
        }

        Gson gson = new Gson();
        // Gson writes the Encounter's fields as JSON; getEntryTemplate parses the same text back
        // with Encounter.class.
        entryAsString = gson.toJson(entry);
        editor.putString("entry_template", entryAsString).apply();
    }

    public void setLastBackupDate(Context context, String date) {
        SharedPreferences.Editor editor = PreferencesHelper.getEditor(context, this.userPrefName);
        editor.putString("last_backup_date", date).apply();
    }

    public void setUserPins(Context context, String primaryPin, String secondaryPin) {
        SharedPreferences.Editor editor = PreferencesHelper.getEditor(context, this.userPrefName);
        // Both pins go through one editor and one apply(), so they are written together.
        editor.putString("user_pin_primary", primaryPin)
                .putString("user_pin_secondary", secondaryPin).apply();
    }

    public void setShowSaveTemplate(Context context, boolean show) {
        SharedPreferences.Editor editor = PreferencesHelper.getEditor(context, this.userPrefName);
        editor.putBoolean("show_save_template", show).apply();
    }


    // read user's saved primary pin string
    public String getUserPinPrimary(Context context) {
        SharedPreferences pref = PreferencesHelper.getPreferences(context, this.userPrefName);
        // Empty string when no primary pin has been saved.
        return pref.getString("user_pin_primary", "");
    }

    // read user's saved secondary pin string
    public String getUserPinSecondary(Context context) {
        SharedPreferences pref = PreferencesHelper.getPreferences(context, this.userPrefName);
        return pref.getString("user_pin_secondary", "");
    }

    public String getLastBackupDate(Context context) {
        SharedPreferences pref = PreferencesHelper.getPreferences(context, this.userPrefName);
        // Returns the string exactly as passed to setLastBackupDate, or empty when none was saved;
        // no date parsing happens here.
        return pref.getString("last_backup_date", "");
    }

    // read user's show save template preference value
    public boolean getShowSaveTemplate(Context context) {
        SharedPreferences pref = PreferencesHelper.getPreferences(context, this.userPrefName);
        // Defaults to true, so the save-template option shows until it is explicitly turned off.
        return pref.getBoolean("show_save_template", true);
    }

    public Encounter getEntryTemplate(Context context) {
        Encounter entry;
        SharedPreferences pref = PreferencesHelper.getPreferences(context, this.userPrefName);
        String entryAsString = pref.getString("entry_template", "");

        // With nothing saved a new Encounter is returned, so the empty case gives a default object
        // instead of null.
        if (entryAsString.isEmpty()) {
            entry = new Encounter();
        } else {
            Gson gson = new Gson();
            entry = gson.fromJson(entryAsString, Encounter.class);
        }

        return entry;
    }
}
