/*
 * Implements AuthService on top of FirebaseUI and Firebase Auth. signIn starts the FirebaseUI
 * sign-in activity, and the caller then hands the result Intent to getSignInResult, which copies
 * the current Firebase user's details into a UserModel. The session checks read FirebaseAuth's
 * current user directly, and signOut reports through a listener once the Firebase task completes.
 * The class keeps no fields, so parceling writes and reads nothing.
 */
package centertable.advancedscalendar.data.service.auth.firebase;

import android.content.Intent;
import android.os.Parcel;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;

import centertable.advancedscalendar.auth.UserMapper;
import centertable.advancedscalendar.R;
import centertable.advancedscalendar.data.entities.UserModel;
import centertable.advancedscalendar.data.service.auth.AuthService;

import com.firebase.ui.auth.AuthUI;
import com.firebase.ui.auth.IdpResponse;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;

import java.util.Arrays;
import java.util.List;

public class FirebaseAuthService implements AuthService {
    public FirebaseAuthService() {
    }

    /**
     * Nothing is read because writeToParcel writes nothing; every instance is stateless.
     */
    protected FirebaseAuthService(Parcel in) {
    }

    public static final Creator<FirebaseAuthService> CREATOR = new Creator<FirebaseAuthService>() {
        @Override
        public FirebaseAuthService createFromParcel(Parcel in) {
            return new FirebaseAuthService(in);
        }

        @Override
        public FirebaseAuthService[] newArray(int size) {
            return new FirebaseAuthService[size];
        }
    };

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
    public int describeContents() {
        return 0;
    }

    @Override
    public AuthResult getSignInResult(UserModel userModel, Intent data) {
        IdpResponse idpResponse = IdpResponse.fromResultIntent(data);
        AuthResult authResult = AuthResult.RETRY;

        if(idpResponse != null) {
            if (idpResponse.getError() == null) {
                // no error: sign in was successful
                FirebaseUser firebaseUser = FirebaseAuth.getInstance().getCurrentUser();
                if(firebaseUser != null) {
                    // Id, name, email and remote uid come from UserMapper's view of the Firebase
                    // user, while the new-user flag comes from the FirebaseUI response; the
                    // caller's object is changed in place, not replaced.
                    UserModel um = UserMapper.toUserModel(firebaseUser);

                    userModel.setUserId(um.getPrimaryId());
                    userModel.setName(um.getName());
                    userModel.setEmail(um.getEmail());
                    userModel.setRemoteUid(um.getRemoteUid());
                    userModel.setNewUser(idpResponse.isNewUser());

                    authResult = AuthResult.SUCCESSFUL;
                }
                return authResult;
            }

            // Error codes map as 1 to NO_NETWORK, 4 to PROVIDER_ERROR and 6 to WRONG_CREDENTIAL;
            // for example, code 2 falls through to RETRY.
            int errorCode = idpResponse.getError().getErrorCode();
            if (errorCode == 1) {
                return AuthResult.NO_NETWORK;
            } else if (errorCode == 4) {
                return AuthResult.PROVIDER_ERROR;
            } else if (errorCode == 6) {
                return AuthResult.WRONG_CREDENTIAL;
            }
        }
        return authResult;
    }

    @Override
    public boolean isUserSignedIn(long userId) {
        boolean isSigned = false;
        try {
            // Matches when the Firebase uid's String.hashCode, widened from int to long, equals
            // userId. With no signed-in user, getCurrentUser returns null, and the resulting
            // exception is logged and false returned.
            isSigned = FirebaseAuth.getInstance().getCurrentUser().getUid().hashCode() == userId;
        } catch(Exception e) {
            Log.d(getClass().getName(), "Firebase isUserSignedIn error: " + e.toString());
        }

        return isSigned;
    }

    @Override
    public void sendWelcomeMail() {
        // Sends Firebase's email verification message as the welcome mail; with no signed-in user
        // it only logs.
        if(FirebaseAuth.getInstance().getCurrentUser() != null) {
            FirebaseAuth.getInstance().getCurrentUser().sendEmailVerification();
        } else {
            Log.d(getClass().getName(), "No currently signed in user");
        }
    }

    @Override
    public void signIn(AppCompatActivity activity) {
        // The request code is AuthAction.SIGN_IN's value (0), so the activity's onActivityResult
        // can recognise this result and pass its Intent to getSignInResult.
        List<AuthUI.IdpConfig> providers = Arrays.asList(
                new AuthUI.IdpConfig.EmailBuilder().build(),
                new AuthUI.IdpConfig.GoogleBuilder().build(),
                new AuthUI.IdpConfig.PhoneBuilder().build()
        );

        // Create and launch sign-in intent
        activity.startActivityForResult(
                AuthUI.getInstance().createSignInIntentBuilder()
                        .setTheme(R.style.LoginTheme)
                        .setAvailableProviders(providers)
                        .setLogo(R.drawable.asc_icon_transparent).build(),
                AuthAction.SIGN_IN.getValue());
    }

    @Override
    public void signOut(AppCompatActivity activity, final AuthResultListener listener) {
        AuthUI.getInstance()
                .signOut(activity)
                .addOnCompleteListener(new OnCompleteListener<Void>() {
            @Override
            public void onComplete(Task<Void> task) {
                // A failed sign-out task is reported as CANCELED; the listener is called on every
                // completion, so it must not be null.
                AuthResult authResult = AuthResult.CANCELED;

                if(task.isSuccessful()) {
                    authResult = AuthResult.SUCCESSFUL;
                } else {
                    authResult = AuthResult.CANCELED;
                }

                listener.onComplete(authResult);
            }
        });
    }

    @Override
    public void signUp(AppCompatActivity activity) {
        // Sign-up shares the sign-in flow; afterwards the new-user flag from getSignInResult tells
        // the two apart.
        signIn(activity);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }
}
