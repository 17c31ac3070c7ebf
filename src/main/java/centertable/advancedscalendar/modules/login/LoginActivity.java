package centertable.advancedscalendar.modules.login;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.widget.Toast;

import butterknife.BindString;
import butterknife.ButterKnife;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import centertable.advancedscalendar.R;
import centertable.advancedscalendar.common.dialog.DialogHelper;
import centertable.advancedscalendar.data.entities.UserModel;
import centertable.advancedscalendar.data.service.auth.AuthService;
import centertable.advancedscalendar.modules.preferences.PreferencesManager;
import centertable.advancedscalendar.repository.BackupHelper;
import centertable.advancedscalendar.util.network.NetworkUtil;

/**
 * Logs in the client with the authentication service passed in the intent and
 * finishes with the sign-in result.
 */

public class LoginActivity extends AppCompatActivity {
    /**
     * Filled by LoginActivity_ViewBinding. These stay null until ButterKnife.bind runs in
     * onCreate.
     */
    @BindString(R.string.cannot_login_message)  String cannotLoginMessage;
    @BindString(R.string.check_your_connection)  String checkConnectionMessage;
    @BindString(R.string.wrong_credentials)  String wrongCredentialsMessage;
    @BindString(R.string.ok)  String okString;

    private AuthService authentication;
    private PreferencesManager preferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        Intent intent = getIntent();

        if (intent != null) {
            authentication = intent.getParcelableExtra(AuthService.AUTHENTICATION_PARCELABLE);
        }

        // Without an auth service the activity finishes as CANCELED at once, before binding or
        // backup setup.
        if (authentication == null) {
            Log.e(getClass().getName(), "Please pass an authentication object");

            finishWithResult(AuthService.AuthResult.CANCELED.getValue());
            return;
        }

        // Must run before any path that reads the bound strings, such as showMessageAndRetry.
        ButterKnife.bind(this);

        // Initialised before tryResumeSession, which loads the user through BackupHelper.
        BackupHelper.initialize(this);

        tryResumeSession();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Tries to resume the previous session, if a user was signed in last
     *  and is still signed in.
     */
    private void tryResumeSession() {
        // The resume callback and the pin dialog both read preferences, so it has to be set here,
        // before either of them runs.
        preferences = LoginManager.getInstance().getPreferences();

        long userId = PreferencesManager.getLastUserId(this.getApplicationContext());
        // A stored id of 0 means no previous user, since endSession writes 0. The session resumes
        // only if the auth service still reports that user as signed in.
        if ((userId != 0) && (authentication.isUserSignedIn(userId))) {
            BackupHelper.loadUser(new Observer<UserModel>() {
                @Override
                public void onSubscribe(Disposable d) {}

                @Override
                public void onNext(UserModel user) {
                    onSuccess(user);
                }

                @Override
                public void onError(Throwable e) {
                    // If the stored user can't be loaded, fall back to a full sign-in.
                    startSignIn();
                }

                @Override
                public void onComplete() {}

                public void onSuccess(UserModel user) {
                    user.setNewUser(false);

                    LoginManager.getInstance().startSession(getApplicationContext(), user);

                    // A stored primary pin puts the resumed session behind the pin dialog. An
                    // empty pin finishes as successful right away.
                    if (!preferences.getUserPinPrimary(getApplicationContext()).isEmpty()) {
                        askForPin();
                    } else {
                        finishWithResult(AuthService.AuthResult.SUCCESSFUL.getValue());
                    }
                }
            }, userId);
        } else {
            startSignIn();
        }
    }

    /**
     * Finish this activity with the given result
     * @param result for destroying this activity.
     */
    private void finishWithResult(int result) {
        setResult(result);
        finish();
    }

    /**
     * Branches the sign in result.
     * If the sign in is successful, it starts the session and finishes with a successful result.
     *
     * @param resultCode result code returned by the sign-in activity.
     * @param data   result data returned by the sign-in activity.
     */
    private void handleSignInResult(int resultCode, Intent data) {
        AuthService.AuthResult result;
        // Any result code other than RESULT_OK counts as CANCELED.
        if (resultCode == RESULT_OK) {
            UserModel user = new UserModel();
            result = authentication.getSignInResult(user, data);
            switch (result) {
                case SUCCESSFUL:
                    // The welcome mail goes out before the user's backup is looked up.
                    if (user.isNewUser) {
                        authentication.sendWelcomeMail();
                    }

                    completeSignIn(user);
                    return;
                case NO_NETWORK:
                    // No network keeps the activity open. Both the dialog button and cancelling it
                    // restart sign-in.
                    DialogHelper.showNoNetworkDialog(this, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            startSignIn();
                        }
                    }, new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            startSignIn();
                        }
                    });
                    return;
                case PROVIDER_ERROR:
                    showMessageAndRetry(getString(R.string.login_method_unsupported_device_please_try_another_method));
                    return;
                case WRONG_CREDENTIAL:
                    showMessageAndRetry(wrongCredentialsMessage);
                    return;
                // Any other result finishes the activity as RETRY and leaves the retry to the
                // caller.
                default:
                    result = AuthService.AuthResult.RETRY;
                    break;
            }
        } else {
            result = AuthService.AuthResult.CANCELED;
        }

        finishWithResult(result.getValue());
    }

    /**
     * Completes the sign-in.
     * @param user {@link UserModel} structure of current user.
     */
    private void completeSignIn(final UserModel user) {
        BackupHelper.loadUser(new Observer<UserModel>() {
            @Override
            public void onSubscribe(Disposable d) {}

            @Override
            public void onNext(UserModel userModel) {
                onSuccess(userModel);
            }

            @Override
            public void onError(Throwable e) {
                // No stored data for this user, so a backup is created for them.
                createBackupForUser(user);
            }

            @Override
            public void onComplete() {}

            public void onSuccess(UserModel usr) {
                // The session starts with the loaded model, not with the user from the sign-in
                // result.
                LoginManager.getInstance().startSession(getApplicationContext(), usr);

                finishWithResult(AuthService.AuthResult.SUCCESSFUL.getValue());
            }
        }, user.getUserId());
    }

    /**
     * Shows the given message as a toast, if it is not empty, and starts the sign in again.
     * @param message which should be show
     */
    private void showMessageAndRetry(String message) {
        if ((message != null) && (!message.isEmpty())) {
            Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
        }
        startSignIn();
    }

    /**
     * Asks for the pin and checks it.
     * If the pin is right, it finishes with a successful result and if not (or the client presses
     * back) it asks for the pin again.
     */
    private void askForPin() {
        // The pin dialog writes the typed pin into this bundle under "user_pin", and the click
        // handler reads it back from there.
        final Bundle extras = new Bundle();

        // Cancelling, for example with back, reopens the dialog. The only ways out are a correct
        // pin or the neutral or negative button.
        DialogInterface.OnCancelListener cancelListener = new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                askForPin();
            }
        };
        DialogHelper.showPinDialog(this, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                AuthService.AuthResult result;
                switch (which) {
                    case DialogInterface.BUTTON_POSITIVE:
                        String pin = extras.getString("user_pin");

                        String primaryPin = preferences.getUserPinPrimary(LoginActivity.this);
                        String secondaryPin = preferences.getUserPinSecondary(LoginActivity.this);

                        // Either the primary or the secondary pin is accepted. A null entry
                        // matches neither.
                        boolean isPrimaryCorrect = ((pin != null) && (pin.compareTo(primaryPin) == 0));
                        if (isPrimaryCorrect || ((pin != null) && (pin.compareTo(secondaryPin) == 0))) {
                            result = AuthService.AuthResult.SUCCESSFUL;
                            break;
                        } else {
                            // A wrong pin reopens the dialog and returns without finishing.
                            askForPin();
                            Toast.makeText(LoginActivity.this, getString(R.string.ask_pin_error_message), Toast.LENGTH_SHORT).show();

                            return;
                        }
                    // Neutral finishes as WRONG_CREDENTIAL and negative as CANCELED.
                    case DialogInterface.BUTTON_NEUTRAL:
                        result = AuthService.AuthResult.WRONG_CREDENTIAL;
                        break;
                    case DialogInterface.BUTTON_NEGATIVE:
                        result = AuthService.AuthResult.CANCELED;
                        break;
                    default:
                        askForPin();

                        return;
                }

                finishWithResult(result.getValue());
            }
        }, cancelListener, extras);
    }

    /**
     * If the data is not yet saved for the user, it creates a backup for the given user.
     * @param user the user to create the backup.
     */
    private void createBackupForUser(final UserModel user) {
        BackupHelper.insertUser(new Observer<Boolean>() {
            @Override
            public void onSubscribe(Disposable d) {}

            @Override
            public void onNext(Boolean isCreated) {
                onSuccess(isCreated);
            }

            @Override
            public void onError(Throwable e) {
                Log.e(getClass().getName(), e.toString());
                showMessageAndRetry(cannotLoginMessage);
            }

            @Override
            public void onComplete() {}

            public void onSuccess(Boolean isCreated) {
                // A backup that reports false is handled like an error: a toast, then a new
                // sign-in.
                if (isCreated) {
                    LoginManager.getInstance().startSession(getApplicationContext(), user);

                    finishWithResult(AuthService.AuthResult.SUCCESSFUL.getValue());
                } else {
                    showMessageAndRetry(cannotLoginMessage);
                }
            }
        }, user);
    }

    /**
     * Checks the network connectivity and starts to sign in if it is successful. Otherwise, it
     * shows a dialog to check the connection and retry the sign in.
     */
    private void startSignIn() {
        // While offline, both the dialog button and cancelling call this again, so it keeps
        // looping until a connection exists.
        if (NetworkUtil.isNetworkConnected(this)) {
            authentication.signIn(this);
        } else {
            DialogHelper.showNoNetworkDialog(this, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    startSignIn();
                }
            }, new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    startSignIn();
                }
            });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only results for the SIGN_IN request are handled. Other results are ignored.
        if (requestCode == AuthService.AuthAction.SIGN_IN.getValue()) {
            handleSignInResult(resultCode, data);
        }
    }
}
