/*
 * Builds and shows the app's AlertDialogs through static helpers. The confirm, shop, upgrade,
 * restart and clear-data prompts share one two-button builder. The PIN dialogs use numeric
 * password fields whose text is copied into the caller's Bundle just before the caller's listener
 * runs. The rating dialog is gated by a flag in the "app_pref" preferences, and its positive
 * button opens the app's store page. Callers learn the result from the listener's button argument,
 * and for PIN dialogs also from the Bundle they passed in.
 */
package centertable.advancedscalendar.common.dialog;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.InputFilter;
import android.text.InputType;
import android.widget.EditText;
import android.widget.LinearLayout;

import centertable.advancedscalendar.R;
import centertable.advancedscalendar.loader.PreferencesHelper;

/**
 * Shows the app's alert dialogs. Every listener gets the pressed button as BUTTON_POSITIVE,
 * BUTTON_NEGATIVE or BUTTON_NEUTRAL.
 */
public class DialogHelper {
    /**
     * This is the maximum, not a required length. The LengthFilter stops input at the fourth digit
     * but lets shorter PINs through.
     */
    private static final int PIN_LENGTH = 4;

    /**
     * Shows the rating dialog once, the first time it is asked for.
     * @return true if the dialog is shown.
     */
    public static boolean shouldShowRatingDialog(final Context context) {
        SharedPreferences pref = PreferencesHelper.getPreferences(context, "app_pref");
        if (pref.getBoolean("rating_dialog_shown", false)) {
            return false;
        }
        // The flag is written before the dialog appears, so the prompt never returns, even if the
        // user dismisses it or picks the later button.
        pref.edit().putBoolean("rating_dialog_shown", true).apply();

        new AlertDialog.Builder(context)
                .setTitle(R.string.dialog_rate_title)
                .setMessage(R.string.dialog_rate_message)
                .setPositiveButton(R.string.dialog_rate_now, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        openStorePage(context);
                    }
                })
                .setNegativeButton(R.string.dialog_later, null)
                .show();
        return true;
    }

    public static void showUpgradeDialog(Context context, DialogInterface.OnClickListener listener) {
        showTwoButtonDialog(context, context.getString(R.string.dialog_upgrade_message),
                R.string.dialog_go_to_shop, R.string.dialog_cancel, listener);
    }

    public static void showDialog(Context context, DialogInterface.OnClickListener listener) {
        // Gives exactly the same dialog as showUpgradeDialog: same message, buttons and listener.
        showUpgradeDialog(context, listener);
    }

    public static void showShopDialog(Context context, DialogInterface.OnClickListener listener) {
        showTwoButtonDialog(context, context.getString(R.string.dialog_shop_message),
                R.string.dialog_go_to_shop, R.string.dialog_cancel, listener);
    }

    public static void showConfirmDialog(Context context, String message,
                                         DialogInterface.OnClickListener listener) {
        showTwoButtonDialog(context, message, R.string.dialog_yes, R.string.dialog_no, listener);
    }

    public static void showRestartConfirmDialog(Context context,
                                                DialogInterface.OnClickListener listener) {
        showTwoButtonDialog(context, context.getString(R.string.dialog_restart_message),
                R.string.dialog_yes, R.string.dialog_no, listener);
    }

    public static void showClearDataDialog(Context context, DialogInterface.OnClickListener listener) {
        showTwoButtonDialog(context, context.getString(R.string.dialog_clear_data_message),
                R.string.dialog_yes, R.string.dialog_no, listener);
    }

    /**
     * Asks for two new PINs and writes them into the bundle as "user_pin_primary" and
     * "user_pin_secondary" before the listener runs.
     */
    public static void showSetPinDialog(Context context, final DialogInterface.OnClickListener listener,
                                        DialogInterface.OnCancelListener cancelListener,
                                        final Bundle bundle) {
        final EditText primary = createPinInput(context, R.string.dialog_pin_primary_hint);
        final EditText secondary = createPinInput(context, R.string.dialog_pin_secondary_hint);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(primary);
        layout.addView(secondary);

        DialogInterface.OnClickListener onClick = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // OK and Cancel both reach this code, so the bundle is filled whichever button is
                // pressed. A cancel by back press or outside touch goes to cancelListener instead
                // and leaves the bundle untouched.
                bundle.putString("user_pin_primary", primary.getText().toString());
                bundle.putString("user_pin_secondary", secondary.getText().toString());
                // The listener runs after both puts, so it can read the two PINs from the same
                // bundle and tell the buttons apart by which.
                listener.onClick(dialog, which);
            }
        };
        new AlertDialog.Builder(context)
                .setTitle(R.string.dialog_set_pin_title)
                .setMessage(R.string.dialog_set_pin_message)
                .setView(layout)
                .setPositiveButton(R.string.dialog_ok, onClick)
                .setNegativeButton(R.string.dialog_cancel, onClick)
                .setOnCancelListener(cancelListener)
                .show();
    }

    /**
     * Asks for the PIN and writes it into the bundle as "user_pin" before the listener runs.
     */
    public static void showAskPinDialog(Context context, DialogInterface.OnClickListener listener,
                                        DialogInterface.OnCancelListener cancelListener,
                                        Bundle bundle) {
        // createAskPinDialog returns an unshown builder so that showPinDialog can add its extra
        // button before calling show.
        createAskPinDialog(context, listener, cancelListener, bundle).show();
    }

    /**
     * The PIN dialog of the sign-in: like showAskPinDialog, with a neutral button for a forgotten
     * PIN.
     */
    public static void showPinDialog(Activity activity, DialogInterface.OnClickListener listener,
                                     DialogInterface.OnCancelListener cancelListener,
                                     Bundle bundle) {
        createAskPinDialog(activity, listener, cancelListener, bundle)
                .setNeutralButton(R.string.dialog_forgot_pin, listener)
                .show();
    }

    public static void showNoNetworkDialog(Activity activity,
                                           DialogInterface.OnClickListener retryListener,
                                           DialogInterface.OnCancelListener cancelListener) {
        // The only button is retry, so any other way out is a cancel, which goes to
        // cancelListener.
        new AlertDialog.Builder(activity)
                .setTitle(R.string.dialog_no_network_title)
                .setMessage(R.string.dialog_no_network_message)
                .setPositiveButton(R.string.dialog_retry, retryListener)
                .setOnCancelListener(cancelListener)
                .show();
    }

    private static AlertDialog.Builder createAskPinDialog(Context context,
                                                          final DialogInterface.OnClickListener listener,
                                                          DialogInterface.OnCancelListener cancelListener,
                                                          final Bundle bundle) {
        final EditText pin = createPinInput(context, R.string.dialog_pin_hint);
        DialogInterface.OnClickListener onClick = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The text is copied at the moment a button is pressed, so the bundle holds
                // whatever the field held then, which may be empty or shorter than four digits.
                bundle.putString("user_pin", pin.getText().toString());
                listener.onClick(dialog, which);
            }
        };
        return new AlertDialog.Builder(context)
                .setTitle(R.string.dialog_ask_pin_title)
                .setView(pin)
                .setPositiveButton(R.string.dialog_ok, onClick)
                .setNegativeButton(R.string.dialog_cancel, onClick)
                .setOnCancelListener(cancelListener);
    }

    private static EditText createPinInput(Context context, int hint) {
        EditText input = new EditText(context);
        input.setHint(hint);
        // Allows digits only and masks them as a password.
        input.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        input.setFilters(new InputFilter[]{new InputFilter.LengthFilter(PIN_LENGTH)});
        return input;
    }

    private static void showTwoButtonDialog(Context context, String message, int positiveText,
                                            int negativeText,
                                            DialogInterface.OnClickListener listener) {
        // Both buttons share one listener, which must branch on which being BUTTON_POSITIVE or
        // BUTTON_NEGATIVE. These dialogs have no title.
        new AlertDialog.Builder(context)
                .setMessage(message)
                .setPositiveButton(positiveText, listener)
                .setNegativeButton(negativeText, listener)
                .show();
    }

    private static void openStorePage(Context context) {
        // The market scheme is tried first with this app's own package id, so an installed store
        // app opens directly on the app's page.
        Intent intent = new Intent(Intent.ACTION_VIEW,
                Uri.parse("market://details?id=" + context.getPackageName()));
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(
                    "https://play.google.com/store/apps/details?id=" + context.getPackageName())));
        }
    }
}
