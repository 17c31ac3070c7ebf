/*
 * Builds the preferences screen and turns each control into a stored setting or a cloud operation.
 * onCreateView inflates and binds the layout, then setupViews fetches the preferences store from
 * the login session, adds a hidden progress bar, wires every control's click handler, fills the
 * language spinner and syncs the controls through refreshSwitches. Language and first-day changes
 * go through restart dialogs that restart the activity on accept and call refreshSwitches on
 * decline to put the controls back. The lock switch runs its own PIN dialog flow, and backup and
 * restore run asynchronously through the session, their callbacks dropping results once getView()
 * is null.
 */
package centertable.advancedscalendar.modules.preferences;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SwitchCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import centertable.advancedscalendar.R;
import centertable.advancedscalendar.common.android_component.callback.Navigator;
import centertable.advancedscalendar.common.android_component.callback.error.NavigationException;
import centertable.advancedscalendar.common.android_component.view.adapter.ArrayAdapterFactory;
import centertable.advancedscalendar.common.dialog.DialogHelper;
import centertable.advancedscalendar.common.language.LanguageManager;
import centertable.advancedscalendar.data.cloud.CloudRepository;
import centertable.advancedscalendar.modules.MainActivity;
import centertable.advancedscalendar.modules.login.LoginManager;
import centertable.advancedscalendar.repository.BackupHelper;
import centertable.advancedscalendar.util.network.NetworkUtil;
import centertable.advancedscalendar.util.date.TimeUtil;
import centertable.advancedscalendar.ui.ActionBarUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Map;

public class PreferencesMainFragment extends Fragment {

    /**
     * Spinner positions are built from values() and keySet() of this map, and selectLanguage
     * counts entries in entrySet() order, so a position matches a language code only while all
     * three iterate in the same order.
     */
    Map<String, String> languages;

    @BindView(R.id.image_button_theme_selection)
    ImageView buttonThemeSelection;

    @BindView(R.id.switch_notification)
    SwitchCompat switchNotification;

    @BindView(R.id.switch_lock_app_option)
    SwitchCompat switchLockApp;

    @BindView(R.id.switch_show_save_template)
    SwitchCompat switchShowSaveTemplate;

    @BindView(R.id.switch_set_first_day_monday_option)
    SwitchCompat switchCalendarFirstDayAsMonday;

    @BindView(R.id.root_clear_user_data)
    View viewClearData;

    @BindView(R.id.spinner_language)
    Spinner languageOption;

    @BindView(R.id.button_backup)
    Button buttonBackup;

    @BindView(R.id.button_restore)
    Button buttonRestore;

    @BindView(R.id.preferences_container)
    LinearLayout preferencesContainer;

    /**
     * Created in code rather than bound, and shared by backup and restore to show work in
     * progress.
     */
    private ProgressBar progressBar;

    private Unbinder unbinder;

    private View rootView;

    /**
     * Set in setupViews; every handler below reads it, so setupViews must run before any control
     * can fire.
     */
    private PreferencesManager preferenceStore;

    /**
     * Supplied by the host through setPurchaseHelper and set to null in onDestroyView, so it can
     * be null when the shop dialog is accepted.
     */
    private Navigator purchaseHelper;

    public static PreferencesMainFragment newInstance() {
        return new PreferencesMainFragment();
    }

    void onClearDataClick(View view) {
        clearUserData();
    }

    void onBackupClick(View view) {
        // The stored last-backup key equals today's key only after a backup succeeded today,
        // because onSuccess in startBackup writes TimeUtil.todayKey(); a match limits backups to
        // one per day.
        if (preferenceStore.getLastBackupDate(getContext()).compareTo(TimeUtil.todayKey()) == 0) {
            Toast.makeText(getContext(), getString(R.string.you_can_backup_once_a_day), Toast
                    .LENGTH_SHORT).show();
        } else {
            // The network check runs only after the user accepts the overwrite dialog, so the user
            // is asked before any connection test.
            DialogHelper.showConfirmDialog(getContext(), getString(R.string
                    .wanna_overwrite_previous_backup), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (which == DialogInterface.BUTTON_POSITIVE) {
                        if (!NetworkUtil.isNetworkConnected(getContext())) {
                            Toast.makeText(getContext(), getString(R.string
                                    .check_your_connection), Toast.LENGTH_LONG).show();
                        } else {
                            startBackup();
                        }
                    }
                }
            });
        }
    }

    void onRestoreClick(View view) {
        // Restore has no daily limit; it only requires a connection.
        if (!NetworkUtil.isNetworkConnected(getContext())) {
            Toast.makeText(getContext(), getString(R.string.check_your_connection), Toast
                    .LENGTH_LONG).show();
        } else {
            startRestore();
        }
    }

    void onThemeClick(View view) {
        selectTheme();
    }

    void onNotificationClick(View view) {
        toggleNotification();
    }

    void onLockAppClick(View view) {
        toggleLockApp();
    }

    void onSaveTemplateClick(View view) {
        saveTemplatePreference();
    }

    void onFirstDayClick(View view) {
        changeFirstDay();
    }

    /**
     * Uses the bound views, so it must run after ButterKnife.bind in onCreateView.
     */
    private void setupViews() {
        preferenceStore = LoginManager.getInstance().getPreferences();
        // The bar is appended to the end of preferencesContainer and starts GONE until a backup or
        // restore starts.
        progressBar = new ProgressBar(getContext());
        preferencesContainer.addView(progressBar);
        progressBar.setIndeterminate(true);
        progressBar.setVisibility(View.GONE);

        buttonBackup.setOnClickListener(view -> onBackupClick(view));
        buttonRestore.setOnClickListener(view -> onRestoreClick(view));
        buttonThemeSelection.setOnClickListener(view -> onThemeClick(view));
        switchNotification.setOnClickListener(view -> onNotificationClick(view));
        switchLockApp.setOnClickListener(view -> onLockAppClick(view));
        switchShowSaveTemplate.setOnClickListener(view -> onSaveTemplateClick(view));
        switchCalendarFirstDayAsMonday.setOnClickListener(view -> onFirstDayClick(view));
        viewClearData.setOnClickListener(view -> onClearDataClick(view));

        languages = LanguageManager.getInstance().getLanguageNames();
        final ArrayList<String> languageNames = new ArrayList<>(languages.values());
        final ArrayList<String> languageCodes = new ArrayList<>(languages.keySet());
        final ArrayAdapter<String> languageAdapter = ArrayAdapterFactory.create(getContext(), languageNames);
        languageOption.setAdapter(languageAdapter);
        languageOption.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Only a selection whose code differs from the current language asks for
                // confirmation; when refreshSwitches calls selectLanguage with the current code
                // the listener fires with an equal code and does nothing. For example, current
                // "en" and a chosen entry with code "de" opens the restart dialog, and a null or
                // empty current code never does.
                String currentLanguageCode = LanguageManager.getInstance().getLanguage(getContext());

                if (currentLanguageCode != null && !currentLanguageCode.isEmpty() &&
                        currentLanguageCode.compareTo(languageCodes.get(position)) != 0) {
                    confirmLanguageChange(languageCodes.get(position));
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        refreshSwitches();
    }

    /**
     * On accept the language is stored on the application context, the session locale is updated,
     * and the activity restarts; on decline refreshSwitches moves the spinner back to the current
     * language.
     */
    private void confirmLanguageChange(final String language) {
        DialogHelper.showRestartConfirmDialog(getContext(), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which == DialogInterface.BUTTON_POSITIVE) {
                    LanguageManager.getInstance().setLanguage(getContext().getApplicationContext(), language);
                    LoginManager.getInstance().getSession().updateUserLocale(getContext());
                    restartActivity();
                } else {
                    refreshSwitches();
                }
            }
        });
    }

    /**
     * Reuses the intent that started the activity, finishing the old instance before launching the
     * new one so the new language or first day takes effect.
     */
    private void restartActivity() {
        Intent intent = getActivity().getIntent();
        getActivity().finish();
        startActivity(intent);
    }

    /**
     * Walks the map counting positions and selects the first entry whose key equals the code; if
     * no key matches, the spinner keeps its current selection.
     */
    private void selectLanguage(String languageCode) {
        int index = 0;
        for (Map.Entry<String, String> entry : languages.entrySet()) {
            if (entry.getKey().compareTo(languageCode) == 0) {
                languageOption.setSelection(index);
                break;
            }
            index++;
        }
    }

    private void selectTheme() {

    }

    private void toggleNotification() {

    }

    /**
     * Runs after the tap has already flipped the switch, so isChecked() is the requested state and
     * previousState its opposite. The switch stays disabled while a dialog is open, and the shared
     * bundle carries the PINs the dialogs collect to these listeners.
     */
    private void toggleLockApp() {
        switchLockApp.setEnabled(false);
        final boolean previousState = !switchLockApp.isChecked();
        final Bundle bundle = new Bundle();
        // Cancelling any PIN dialog puts the switch back to its state before the tap and enables
        // it again.
        final DialogInterface.OnCancelListener cancelListener = new DialogInterface
                .OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                switchLockApp.setEnabled(true);
                switchLockApp.setChecked(previousState);
            }
        };
        if (switchLockApp.isChecked()) {
            // Turning the lock on needs the session's lock feature; without it the switch reverts
            // and the shop dialog opens.
            if (LoginManager.getInstance().getSession().hasLockFeature()) {
                DialogInterface.OnClickListener onClickListener = new DialogInterface
                        .OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (which == DialogInterface.BUTTON_POSITIVE) {
                            String userPinPrimary = bundle.getString("user_pin_primary");
                            String userPinSecondary = bundle.getString("user_pin_secondary");
                            // Re-prompts when both PINs are present and either is not exactly four
                            // characters, for example "123" with "4567"; passing this reuses the
                            // same listener for the repeated dialog.
                            if (userPinPrimary != null && userPinSecondary != null && (userPinPrimary.length() != 4 ||
                                    userPinSecondary.length() != 4)) {
                                Toast.makeText(getContext(), getString(R.string.setup_pin_message), Toast.LENGTH_SHORT).show();
                                DialogHelper.showSetPinDialog(getContext(), this, cancelListener,
                                        bundle);
                            } else {
                                Toast.makeText(getContext(), getString(R.string.successful),
                                        Toast
                                                .LENGTH_SHORT).show();
                                // Storing a non-empty primary PIN is what makes refreshSwitches
                                // show the lock as on.
                                preferenceStore.setUserPins(getContext(), userPinPrimary, userPinSecondary);
                            }
                        } else {
                            switchLockApp.setChecked(previousState);
                        }
                        switchLockApp.setEnabled(true);
                    }
                };
                DialogHelper.showSetPinDialog(getContext(), onClickListener, cancelListener, bundle);
            } else {
                switchLockApp.setChecked(previousState);
                switchLockApp.setEnabled(true);
                showPurchaseDialog();
            }
        } else {
            DialogInterface.OnClickListener onClickListener = new DialogInterface
                    .OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (which == DialogInterface.BUTTON_POSITIVE) {
                        String askedPin = bundle.getString("user_pin");
                        String currentPrimaryPin = preferenceStore.getUserPinPrimary(getContext
                                ());
                        String currentSecondaryPin = preferenceStore.getUserPinSecondary
                                (getContext());
                        // The entered PIN may match either stored PIN: with primary "1234" and
                        // secondary "9876", entering "9876" unlocks.
                        boolean equalPins = askedPin != null && (
                                askedPin.compareTo(currentPrimaryPin) == 0 ||
                                        askedPin.compareTo(currentSecondaryPin) == 0);
                        if (!equalPins) {
                            Toast.makeText(getContext(), getString(R.string.ask_pin_error_message),
                                    Toast
                                            .LENGTH_SHORT).show();
                            // A wrong PIN reopens the ask dialog with this same listener, so the
                            // user can retry until a match or a cancel.
                            DialogHelper.showAskPinDialog(getContext(), this, cancelListener, bundle);
                        } else {
                            // Clearing both PINs to empty strings is what refreshSwitches reads as
                            // the lock being off.
                            preferenceStore.setUserPins(getContext(), "", "");
                            Toast.makeText(getContext(), getString(R.string.successful),
                                    Toast
                                            .LENGTH_SHORT).show();
                        }
                    } else {
                        switchLockApp.setChecked(previousState);
                    }
                    switchLockApp.setEnabled(true);
                }
            };
            DialogHelper.showAskPinDialog(getContext(), onClickListener, cancelListener, bundle);
        }
    }


    private void refreshSwitches() {
        // The lock switch is on exactly when the stored primary PIN is non-empty, matching the
        // empty strings written when the lock is turned off.
        if (preferenceStore.getUserPinPrimary(getContext()).isEmpty()) {
            switchLockApp.setChecked(false);
        } else {
            switchLockApp.setChecked(true);
        }
        if (!preferenceStore.getShowSaveTemplate(getContext())) {
            switchShowSaveTemplate.setChecked(false);
        } else {
            switchShowSaveTemplate.setChecked(true);
        }
        if (PreferencesManager.getCalendarFirstDay(getContext()) == Calendar.MONDAY) {
            switchCalendarFirstDayAsMonday.setChecked(true);
        } else {
            switchCalendarFirstDayAsMonday.setChecked(false);
        }
        // Runs last so the spinner is moved to the stored language; the selection listener ignores
        // this because the code is unchanged.
        selectLanguage(LanguageManager.getInstance().getLanguage(getContext()));
    }

    /**
     * Tries the user-initiated backup first and falls back to the default backup when that result
     * is null or empty. The progress bar is hidden as soon as the first result arrives, so it is
     * not shown during the fallback download.
     */
    private void startRestore() {
        progressBar.setVisibility(View.VISIBLE);
        LoginManager.getInstance().getSession().downloadBackup(CloudRepository.USER_INITIATED_BACKUP, new CloudRepository
                .ValueListener<Map<String, Object>>() {
            @Override
            public void onDataChange(Map<String, Object> backupData) {
                // A result that arrives after the view is destroyed is dropped.
                if (getView() == null) {
                    return;
                }
                progressBar.setVisibility(View.GONE);
                if (backupData == null || backupData.isEmpty()) {
                    // No user-initiated backup found, fall back to the default backup
                    LoginManager.getInstance().getSession().downloadBackup(CloudRepository.DEFAULT_BACKUP, new CloudRepository
                            .ValueListener<Map<String, Object>>() {
                        @Override
                        public void onDataChange(Map<String, Object> backupData) {
                            if (getView() == null) {
                                return;
                            }
                            if (backupData == null || backupData.isEmpty()) {
                                Toast.makeText(getContext(), getString(R.string
                                        .cannot_find_backup_data), Toast.LENGTH_SHORT).show();
                            } else {
                                // A default backup is restored through the same confirm dialog as
                                // a user-initiated one.
                                restoreBackup(backupData);
                            }
                        }

                        @Override
                        public void onCancelled() {
                            if (getView() == null) {
                                return;
                            }
                            Toast.makeText(getContext(), getString(R.string
                                    .unsuccessful), Toast.LENGTH_SHORT).show();
                        }
                    });
                } else {
                    restoreBackup(backupData);
                }
            }

            @Override
            public void onCancelled() {
                if (getView() == null) {
                    return;
                }
                progressBar.setVisibility(View.GONE);
                Toast.makeText(getContext(), getString(R.string.unsuccessful), Toast
                        .LENGTH_SHORT).show();
            }
        });
    }

    /**
     * On success the stored last-backup key is set to today, which the daily-limit check in
     * onBackupClick compares against.
     */
    private void startBackup() {
        progressBar.setVisibility(View.VISIBLE);
        LoginManager.getInstance().getSession().uploadBackup(CloudRepository.USER_INITIATED_BACKUP, new CloudRepository.ResultListener() {
            @Override
            public void onFailure() {
                // A result that arrives after the view is destroyed is dropped.
                if (getView() == null) {
                    return;
                }
                Toast.makeText(getContext(), getString(R.string.unknown_error_try_later), Toast
                        .LENGTH_SHORT).show();
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onSuccess() {
                if (getView() == null) {
                    return;
                }
                Toast.makeText(getContext(), getString(R.string.successful), Toast
                        .LENGTH_SHORT).show();
                preferenceStore.setLastBackupDate(getContext(), TimeUtil.todayKey());
                progressBar.setVisibility(View.GONE);
            }
        });
    }

    private void changeFirstDay() {
        // The tap has already flipped the switch, so checked means Monday and unchecked means
        // Sunday; the value is saved only if the restart dialog is accepted.
        final int selectedDay = switchCalendarFirstDayAsMonday.isChecked() ? Calendar
                .MONDAY : Calendar.SUNDAY;
        DialogHelper.showRestartConfirmDialog(getContext(), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which == DialogInterface.BUTTON_POSITIVE) {
                    PreferencesManager.setCalendarFirstDay(getContext(), selectedDay);
                    restartActivity();
                } else {
                    refreshSwitches();
                }
            }
        });
    }

    private void saveTemplatePreference() {
        boolean saveTemplate = switchShowSaveTemplate.isChecked();
        // Saved at once with no confirmation, taking the switch state after the tap.
        LoginManager.getInstance().getPreferences().setShowSaveTemplate(getContext(), saveTemplate);
    }

    private void showPurchaseDialog() {
        DialogHelper.showShopDialog(getContext(), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The shop opens only on accept and only while a navigator is set; a failed
                // navigation is logged and the dialog simply closes.
                if (which == DialogInterface.BUTTON_POSITIVE && purchaseHelper != null) {
                    try {
                        purchaseHelper.navigate(Navigator.Destination.SHOP);
                    } catch (NavigationException e) {
                        Log.e("preferences_main", e.toString());
                    }
                }
            }
        });
    }

    private void clearUserData() {
        DialogHelper.showClearDataDialog(getContext(), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which == DialogInterface.BUTTON_POSITIVE) {
                    // After the session is refreshed, refreshSwitches re-reads the stored values
                    // so the controls match the cleared data.
                    LoginManager.getInstance().refreshSession(getContext());
                    refreshSwitches();
                }
            }
        });
    }

    private void restoreBackup(Map<String, Object> backupData) {
        try {
            // The confirm message shows the map's "backupTime" entry so the user can see which
            // backup will overwrite the current data.
            String summary = getString(R.string.last_backup_date) + ": " + backupData.get
                    ("backupTime");
            DialogHelper.showConfirmDialog(getContext(), getString(R.string
                    .wanna_overwrite_current_data) + "\n" + summary, new DialogInterface
                    .OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (which == DialogInterface.BUTTON_POSITIVE) {
                        // BackupHelper reports one Boolean through onNext; true means the restore
                        // succeeded and false leads to the error message.
                        BackupHelper.restoreBackup(new Observer<Boolean>() {
                            @Override
                            public void onNext(Boolean result) {
                                // A result that arrives after the view is destroyed is dropped.
                                if (getView() == null) {
                                    return;
                                }
                                showResult(result);
                            }

                            @Override
                            public void onError(Throwable e) {
                                if (getView() == null) {
                                    return;
                                }
                                Toast.makeText(getContext(), getString(R.string
                                        .unknown_error_try_later), Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            public void onSubscribe(Disposable d) {

                            }

                            @Override
                            public void onComplete() {

                            }

                            public void showResult(Boolean result) {
                                if (result) {
                                    Toast.makeText(getContext(), getString(R.string.successful),
                                            Toast.LENGTH_SHORT).show();
                                } else {
                                    Toast.makeText(getContext(), getString(R.string
                                                    .unknown_error_try_later),
                                            Toast.LENGTH_SHORT).show();
                                }
                            }

                        }, backupData);
                    }
                }
            });
        } catch (Exception e) {
            Toast.makeText(getContext(), getString(R.string.unknown_error_try_later), Toast
                    .LENGTH_SHORT).show();
        }
    }

    /**
     * Must be called again after the view is recreated, because onDestroyView sets the navigator
     * back to null.
     */
    public void setPurchaseHelper(Navigator purchaseHelper) {
        this.purchaseHelper = purchaseHelper;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle
            savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_preferences, container, false);
        unbinder = ButterKnife.bind(this, rootView);
        // The screen view is recorded each time the view is created, not once per fragment.
        MainActivity.analyticsTracker.trackScreen("preferences_main");
        ActionBarUtil.setActionBarTitle((AppCompatActivity) getActivity(), getResources()
                .getString(R.string.preferences));
        // Runs after binding because setupViews reads the bound views and registers the handlers
        // that keep working until unbind.
        setupViews();
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding sets the bound views to null; pending cloud and restore callbacks check
        // getView() before touching them.
        purchaseHelper = null;
        unbinder.unbind();
    }
}
