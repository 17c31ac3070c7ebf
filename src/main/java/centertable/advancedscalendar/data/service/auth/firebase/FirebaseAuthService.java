package centertable.advancedscalendar.data.service.auth.firebase;

import android.content.Intent;
import android.os.Parcel;
import android.support.v7.app.d_2;
import android.util.Log;

import centertable.advancedscalendar.auth.UserMapper;
import centertable.advancedscalendar.R;
import centertable.advancedscalendar.data.entities.UserModel;
import centertable.advancedscalendar.data.service.auth.AuthService;

import com.firebase.ui.auth.AuthUI;
import com.firebase.ui.auth.IdpResponse;
import com.google.android.gms.d.e_2;
import com.google.android.gms.d.j;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;

import java.util.Arrays;
import java.util.List;

public class FirebaseAuthService implements AuthService {
    public FirebaseAuthService() {
    }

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
        IdpResponse idpResponse = IdpResponse.a(data);
        AuthResult authResult = AuthResult.RETRY;

        if(idpResponse != null) {
            if (idpResponse.j() == null) {
                // no error: sign in was successful
                FirebaseUser firebaseUser = FirebaseAuth.getInstance().a();
                if(firebaseUser != null) {
                    UserModel um = UserMapper.toUserModel(firebaseUser);

                    userModel.setUserId(um.getPrimaryId());
                    userModel.setName(um.getName());
                    userModel.setEmail(um.getEmail());
                    userModel.setRemoteUid(um.getRemoteUid());
                    userModel.setNewUser(idpResponse.f());

                    authResult = AuthResult.SUCCESSFUL;
                }
                return authResult;
            }

            int errorCode = idpResponse.j().a();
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
    public boolean isUserSignedIn(long uid) {
        boolean isSigned = false;
        try {
            isSigned = FirebaseAuth.getInstance().a().a().hashCode() == uid;
        } catch(Exception e) {
            Log.d(getClass().getName(), "Firebase isUserSignedIn error: " + e.toString());
        }

        return isSigned;
    }

    @Override
    public void sendWelcomeMail() {
        if(FirebaseAuth.getInstance().a() != null) {
            FirebaseAuth.getInstance().a().l();
        } else {
            Log.d(getClass().getName(), "No currently signed in user");
        }
    }

    @Override
    public void signIn(d_2 activity) {
        List<AuthUI.IdpConfig> providers = Arrays.asList(
                new AuthUI.IdpConfig.b_3().b(),
                new AuthUI.IdpConfig.d_2().b(),
                new AuthUI.IdpConfig.c_2().b()
        );

        // Create and launch sign-in intent
        activity.startActivityForResult(
                AuthUI.b().d()
                        .a(R.style.LoginTheme)
                        .a(providers)
                        .b(R.drawable.asc_icon_transparent).a(),
                AuthAction.SIGN_IN.getValue());
    }

    @Override
    public void signOut(d_2 activity, final AuthResultListener listener) {
        AuthUI.b()
                .b(activity)
                .a(new e_2<Void>() {
            @Override
            public void onComplete(j<Void> task) {
                AuthResult authResult = AuthResult.CANCELED;

                if(task.b()) {
                    authResult = AuthResult.SUCCESSFUL;
                } else {
                    authResult = AuthResult.CANCELED;
                }

                listener.onComplete(authResult);
            }
        });
    }

    @Override
    public void signUp(d_2 activity) {
        signIn(activity);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }
}
