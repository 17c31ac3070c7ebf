/*
 * Holds process-wide login state in one lazily created instance: the current user, a
 * PreferencesManager and, once a session starts, a PurchaseManager. startSession records the user,
 * stores the last user id, triggers a statistics update and builds a new PurchaseManager.
 * endSession clears the pins and the last user id and triggers another update. setCurrentUser only
 * swaps the user, so getSession keeps whatever session existed before it.
 */
package centertable.advancedscalendar.modules.login;

import android.content.Context;
import android.widget.Toast;

import centertable.advancedscalendar.R;
import centertable.advancedscalendar.data.entities.UserModel;
import centertable.advancedscalendar.modules.preferences.PreferencesManager;
import centertable.advancedscalendar.modules.widget.StatisticsIntentService;
import centertable.advancedscalendar.repository.BackupHelper;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public class LoginManager {
    /**
     * Stays null until the first getInstance call.
     */
    private static LoginManager instance;

    private PreferencesManager preferences;
    /**
     * Null until startSession runs, so getSession returns null before then.
     */
    private PurchaseManager session;
    private UserModel currentUser;

    private LoginManager() {
        preferences = new PreferencesManager();
        // An empty UserModel means getCurrentUser and getUserId have an object before any session
        // starts.
        currentUser = new UserModel();
    }

    public static LoginManager getInstance() {
        if (instance == null) {
            instance = new LoginManager();
        }

        return instance;
    }

    public void refreshSession(final Context context) {
        // User preferences are cleared first; the success toast appears only when the reinsert
        // reports true, and errors are ignored.
        preferences.clearUserPrefs(context);

        BackupHelper.reinsertUser(new Observer<Boolean>() {
            @Override
            public void onSubscribe(Disposable d) {}

            @Override
            public void onNext(Boolean isReinserted) {
                onSuccess(isReinserted);
            }

            @Override
            public void onError(Throwable e) {
                // Do nothing
            }

            @Override
            public void onComplete() {}

            public void onSuccess(Boolean isReinserted) {
                if (isReinserted) {
                    Toast.makeText(context, context.getString(R.string.successful), Toast.LENGTH_SHORT).show();
                }
            }
        }, getCurrentUser());

        // The last user id is written regardless of how the reinsert turns out.
        PreferencesManager.setLastUserId(context, currentUser.getPrimaryId());
    }

    public void startSession(Context context, UserModel user) {
        preferences.setUserId(user.getUserId());
        currentUser = user;

        // The stored last user id is the primary id, while preferences.setUserId above uses
        // getUserId.
        PreferencesManager.setLastUserId(context, currentUser.getPrimaryId());
        StatisticsIntentService.startUpdate(context);

        // Each call replaces any earlier PurchaseManager with one built for the new user.
        session = new PurchaseManager(currentUser);
    }

    /**
     * Sets the user loaded for the widget update without starting a session.
     */
    public void setCurrentUser(Context context, UserModel user) {
        preferences.setUserId(user.getUserId());
        currentUser = user;
    }

    public PurchaseManager getSession() {
        return session;
    }

    public void endSession(Context context) {
        preferences.setUserPins(context, "", "");

        // Zero makes the next LoginActivity launch skip resuming a session and go to sign-in.
        PreferencesManager.setLastUserId(context, 0L);
        StatisticsIntentService.startUpdate(context);

        // currentUser and session keep their values after this call.
        preferences.resetUserPrefName();
    }

    public long getUserId() {
        return currentUser.getUserId();
    }

    public UserModel getCurrentUser() {
        return currentUser;
    }

    public PreferencesManager getPreferences() {
        return preferences;
    }
}
