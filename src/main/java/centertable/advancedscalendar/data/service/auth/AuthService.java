/*
 * Defines the contract for an authentication provider. It launches sign-in or sign-up from an
 * activity and turns the returned Intent into an AuthResult while filling a UserModel. It also
 * checks whether a user is signed in and ends a session, reporting the sign-out outcome
 * asynchronously through AuthResultListener. Implementations must be Parcelable, so an instance
 * can be put into an Intent or Bundle.
 */
package centertable.advancedscalendar.data.service.auth;

import android.content.Intent;
import android.os.Parcelable;
import android.support.v7.app.AppCompatActivity;

import centertable.advancedscalendar.data.entities.UserModel;

public interface AuthService extends Parcelable {
    String AUTHENTICATION_PARCELABLE = "authentication_parcelable";

    /**
     * SIGN_IN's value is also the activity request code that FirebaseAuthService.signIn passes.
     */
    public enum AuthAction {
        SIGN_IN(0),
        SIGN_OUT(1);

        private final int id;

        AuthAction(int id) {
            this.id = id;
        }

        public int getValue() { return id; }

        /**
         * Linear search over the constants; an id with no match returns null, so callers must
         * handle null.
         */
        public static AuthAction fromValue(int id) {
            for (AuthAction action : AuthAction.values()) {
                if (action.getValue() == id) {
                    return action;
                }
            }

            return null;
        }
    }

    public enum AuthResult {
        SUCCESSFUL(0),
        CANCELED(1),
        RETRY(2),
        PROVIDER_ERROR(3),
        NO_NETWORK(4),
        WRONG_CREDENTIAL(5),
        USER_NOT_FOUND(6);

        private final int id;

        AuthResult(int id) {
            this.id = id;
        }

        public int getValue() { return id; }

        /**
         * Same lookup as AuthAction.fromValue: ids 0 to 6 map to constants, and any other id
         * returns null.
         */
        public static AuthResult fromValue(int id) {
            for (AuthResult result : AuthResult.values()) {
                if (result.getValue() == id) {
                    return result;
                }
            }

            return null;
        }
    }

    public interface AuthResultListener {
        void onComplete(AuthResult result);
    }

    // methods
    public void changeEmail();
    public void changePassword();
    public void changePin();

    /**
     * Fills the given userModel on success; the Intent is the result data of the activity launched
     * by signIn.
     */
    public AuthResult getSignInResult(UserModel userModel, Intent data);

    public boolean isUserSignedIn(long userId);

    public void sendWelcomeMail();

    public void signIn(AppCompatActivity activity);

    public void signOut(AppCompatActivity activity, AuthResultListener authResultListener);

    public void signUp(AppCompatActivity activity);

}
