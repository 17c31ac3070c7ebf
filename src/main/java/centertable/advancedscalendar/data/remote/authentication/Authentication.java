/*
 * Defines the sign-in operations a provider must offer, plus the request and response codes they
 * exchange. signIn and signUp start a flow on an activity. getSignInResult then turns the returned
 * Intent into a RESPONSE_CODE while filling in a User supplied by the caller. signOut reports its
 * outcome asynchronously through OnCompleteListener. The interface extends Parcelable, so an
 * implementation can itself be written into a Parcel.
 */
package centertable.advancedscalendar.data.remote.authentication;

import android.content.Intent;
import android.os.Parcelable;

import androidx.appcompat.app.d_2;

import centertable.advancedscalendar.data.pojo.User;

public interface Authentication extends Parcelable {
// -------------------------- STATIC VARIABLES --------------------------

    String PRIVACY_POLICY_URL           = "https://docs.example/privacy-policy";
    String AUTHENTICATION_PARCELABLE    = "authentication_parcelable";

// -------------------------- OTHER METHODS --------------------------

    void changeEmail();
    void changePassword();
    void changePin();
    void deleteUserPermanently();
    /**
     * Fills the given user in place and returns how the sign-in flow ended.
     */
    RESPONSE_CODE getSignInResult(final User user, final Intent data);
    boolean isUserSignedIn(long userId);
    void sendWelcomeMail();
    void signIn(final d_2 activity);
    void signOut(final d_2 activity, final OnCompleteListener listener);
    void signUp(final d_2 activity);

// --------------------------- STATIC CLASSES ---------------------------

    interface OnCompleteListener{

        /**
         * Receives the outcome of an asynchronous operation such as signOut.
         */
        void onComplete(final RESPONSE_CODE response);
    }
// -------------------------- ENUMERATIONS --------------------------

    enum REQUEST_CODE{

        SIGN_IN(0),
        SIGN_OUT(1);

        private final int id;

// --------------------------- CONSTRUCTORS ---------------------------

        REQUEST_CODE(int id){

            this.id = id;
        }

// -------------------------- STATIC METHODS --------------------------

        public static REQUEST_CODE fromValue(final int id){

            // Scans the constants comparing the stored id, not the ordinal; an unknown id such as
            // 5 returns null, so callers must handle null.
            for (REQUEST_CODE responseCode : REQUEST_CODE.values()){

                if (responseCode.getValue() == id){

                    return responseCode;
                }
            }

            return null;
        }

// ------------------------- CLASS METHODS -------------------------

        public int getValue(){ return this.id; }
    }

    enum RESPONSE_CODE{

        SUCCESSFUL(0),
        CANCELED(1),
        RETRY(2),
        PROVIDER_ERROR(3),
        NO_NETWORK(4),
        WRONG_CREDENTIAL(5),
        USER_NOT_FOUND(6);

        private final int id;

// --------------------------- CONSTRUCTORS ---------------------------

        RESPONSE_CODE(int id){

            this.id = id;
        }

// -------------------------- STATIC METHODS --------------------------

        public static RESPONSE_CODE fromValue(final int id){

            // Uses the same lookup: fromValue(3) returns PROVIDER_ERROR and fromValue(7) returns
            // null.
            for (RESPONSE_CODE responseCode : RESPONSE_CODE.values()){

                if (responseCode.getValue() == id){

                    return responseCode;
                }
            }

            return null;
        }

// ------------------------- CLASS METHODS -------------------------

        public int getValue(){ return this.id; }
    }
}
