/*
 * Attaches the preferences fragment's ten bound fields to views inside the inflated layout and
 * clears them again. The constructor looks each one up by id under source, checking its type where
 * a specific widget class is needed, and unbind sets every field to null once. The fragment keeps
 * this binder from onCreateView and calls unbind in onDestroyView, so the fields hold views only
 * between those two calls.
 */
package centertable.advancedscalendar.modules.preferences;

import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import centertable.advancedscalendar.R;

public class PreferencesMainFragment_ViewBinding implements Unbinder {
  private PreferencesMainFragment target;

  public PreferencesMainFragment_ViewBinding(PreferencesMainFragment target, View source) {
    this.target = target;

    // Each lookup throws with the quoted field name if the id is missing from fragment_preferences
    // or holds a view of another type.
    target.buttonThemeSelection = Utils.findRequiredViewAsType(source, R.id.image_button_theme_selection, "field 'buttonThemeSelection'", ImageView.class);
    target.switchNotification = Utils.findRequiredViewAsType(source, R.id.switch_notification, "field 'switchNotification'", SwitchCompat.class);
    target.switchLockApp = Utils.findRequiredViewAsType(source, R.id.switch_lock_app_option, "field 'switchLockApp'", SwitchCompat.class);
    target.switchShowSaveTemplate = Utils.findRequiredViewAsType(source, R.id.switch_show_save_template, "field 'switchShowSaveTemplate'", SwitchCompat.class);
    target.switchCalendarFirstDayAsMonday = Utils.findRequiredViewAsType(source, R.id.switch_set_first_day_monday_option, "field 'switchCalendarFirstDayAsMonday'", SwitchCompat.class);
    // No type check here, because the field is declared as a plain View.
    target.viewClearData = Utils.findRequiredView(source, R.id.root_clear_user_data, "field 'viewClearData'");
    target.languageOption = Utils.findRequiredViewAsType(source, R.id.spinner_language, "field 'languageOption'", Spinner.class);
    target.buttonBackup = Utils.findRequiredViewAsType(source, R.id.button_backup, "field 'buttonBackup'", Button.class);
    target.buttonRestore = Utils.findRequiredViewAsType(source, R.id.button_restore, "field 'buttonRestore'", Button.class);
    target.preferencesContainer = Utils.findRequiredViewAsType(source, R.id.preferences_container, "field 'preferencesContainer'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    PreferencesMainFragment target = this.target;
    // A second unbind call throws, since the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After these assignments any click or dialog code that reads a bound field directly would see
    // null.
    target.buttonThemeSelection = null;
    target.switchNotification = null;
    target.switchLockApp = null;
    target.switchShowSaveTemplate = null;
    target.switchCalendarFirstDayAsMonday = null;
    target.viewClearData = null;
    target.languageOption = null;
    target.buttonBackup = null;
    target.buttonRestore = null;
    target.preferencesContainer = null;
  }
}
