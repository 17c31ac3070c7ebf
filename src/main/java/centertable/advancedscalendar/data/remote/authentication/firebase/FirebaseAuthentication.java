/*
 * Implements Authentication on top of FirebaseAuth's current user and a sign-in flow started from
 * an activity. signIn launches that flow with request code SIGN_IN. getSignInResult later reads
 * the returned Intent, checks the current Firebase user and copies its details into a User. The
 * other methods act on the current user directly. The class keeps no state, so its Parcel form is
 * empty.
 */
package centertable.advancedscalendar.data.remote.authentication.firebase;

import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import androidx.appcompat.app.d_2;

import centertable.advancedscalendar.R;
import centertable.advancedscalendar.data.pojo.User;
import centertable.advancedscalendar.data.remote.authentication.Authentication;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;

import i7.f_2;
import i7.l_2;

import java.util.Arrays;
import java.util.List;

import n4.i_2;

import u2.a_2;

public class FirebaseAuthentication implements Authentication {
// -------------------------- STATIC VARIABLES --------------------------

    public static final Creator<FirebaseAuthentication> CREATOR = new Creator<FirebaseAuthentication>() {
        @Override
        public FirebaseAuthentication createFromParcel(Parcel in) {
            return new FirebaseAuthentication(in);
        }

        @Override
        public FirebaseAuthentication[] newArray(int size) {
            return new FirebaseAuthentication[size];
        }
    };

// ------------------------ INTERFACE METHODS ------------------------


// --------------------- Interface Authentication ---------------------

    @Override
    public void changeEmail() {

    }

    @Override
    public void changePassword() {

    }

    @Override
    public void changePin() {

    }

    @Override
    public void deleteUserPermanently() {

        try {
            // Any exception is swallowed, including the one raised when getCurrentUser returns
            // null, so callers are not told whether deletion started.
            FirebaseAuth.getInstance().getCurrentUser().delete();
        }catch (final Exception exception){

        }
    }

    @Override
    public RESPONSE_CODE getSignInResult(final User user, final Intent data) {

        // RETRY is the fallback. It is returned when the Intent yields no response, when the error
        // code is not one of the three mapped values, and when no Firebase user is current after
        // an error-free response.
        RESPONSE_CODE responseCode = RESPONSE_CODE.RETRY;
        final i_2 response    = i_2.g(data);

        if (response != null){

            if (response.j() != null){

                // Map the sign-in library's error codes to our response codes
                switch (response.j().a()){

                    case 1:
                        responseCode = RESPONSE_CODE.NO_NETWORK;
                        break;

                    case 4:
                        responseCode = RESPONSE_CODE.PROVIDER_ERROR;
                        break;

                    case 6:
                        responseCode = RESPONSE_CODE.WRONG_CREDENTIAL;
                }
            }
            else {

                final FirebaseUser firebaseUser = FirebaseAuth.getInstance().getCurrentUser();

                if (firebaseUser != null){

                    final User mappedUser = a_2.a(firebaseUser);
                    // Only the id, name, email, remote uid and new-user flag are copied into the
                    // caller's user; its gender is left as it was.
                    user.setUserId(mappedUser.getPrimaryId());
                    user.setName(mappedUser.getName());
                    user.setEmail(mappedUser.getEmail());
                    user.setRemoteUid(mappedUser.getRemoteUid());
                    user.setNewUser(response.isNewUser());

                    responseCode = RESPONSE_CODE.SUCCESSFUL;
                }
            }
        }

        return responseCode;
    }

    @Override
    public boolean isUserSignedIn(final long userId) {

        boolean isSignedIn = false;

        try {
            final String remoteUserId = FirebaseAuth.getInstance().getCurrentUser().getUid();

            // The long userId is compared with the uid string's hashCode widened to long, so only
            // ids in int range can match; for example, a uid hashing to -17 matches userId -17. A
            // missing current user throws inside the try block and yields false.
            if (remoteUserId.hashCode() == userId){

                isSignedIn = true;
            }
        }
        catch (final Exception exception){

            Log.d(getClass().getName(), "Firebase isUserSignedIn error: "  + exception.toString());
        }

        return isSignedIn;
    }

    @Override
    public void sendWelcomeMail() {

        if (FirebaseAuth.getInstance().getCurrentUser() != null){

            FirebaseAuth.getInstance().getCurrentUser().sendEmailVerification();
        }
        else {

            Log.d(getClass().getName(), "No currently signed in user");
        }
    }

    @Override
    public void signIn(d_2 activity) {

        final List<n4.d_2.c_2> selectedProviders = Arrays.asList(new n4.d_2.c_2.c_3().b(), new n4.d_2.c_2.f_2().b(), new n4.d_2.c_2.d_3().b());

        // The result comes back through the activity's result callback under request code 0
        // (SIGN_IN); getSignInResult is the method that interprets such a result Intent.
        activity.startActivityForResult(n4.d_2.k().d()
                .e(R.style.LoginTheme)
                .c(selectedProviders)
                .d(R.drawable.logo_full)
                .f(Authentication.PRIVACY_POLICY_URL, Authentication.PRIVACY_POLICY_URL).a(),
                REQUEST_CODE.SIGN_IN.getValue());
    }

    @Override
    public void signOut(final d_2 activity, final OnCompleteListener listener) {

        // The listener must be non-null because it is called on completion; a failed task is
        // reported as CANCELED and a successful one as SUCCESSFUL.
        n4.d_2.k().r(activity).addOnCompleteListener(new f_2<Void>() {
            @Override
            public void onComplete(l_2<Void> task) {

                RESPONSE_CODE responseCode = RESPONSE_CODE.CANCELED;
                if (task.isSuccessful()){

                    responseCode = RESPONSE_CODE.SUCCESSFUL;
                }

                listener.onComplete(responseCode);
            }
        });
    }

    @Override
    public void signUp(d_2 activity) {

        // Sign-up shares the sign-in flow, so a new account shows up only through the isNewUser
        // flag set in getSignInResult.
        this.signIn(activity);
    }

// --------------------- Interface Parcelable ---------------------

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * There is nothing to write because the class has no fields; the Parcel constructor likewise
     * reads nothing, which keeps the two in step.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {

    }

// -------------------------- OTHER METHODS --------------------------

    protected FirebaseAuthentication(Parcel in) {

    }

// --------------------------- CONSTRUCTORS ---------------------------

    public FirebaseAuthentication(){

    }
}
