// Stand-in for FirebaseUI auth's IdpResponse (com.firebase.ui.auth.IdpResponse, not served): reads the result
// that the stand-in sign-in screen (SignInActivity) returns.
package com.firebase.ui.auth;

import android.content.Intent;

public class IdpResponse {

    private static final String EXTRA_NEW_USER = "com.firebase.ui.auth.extra.NEW_USER";
    private static final String EXTRA_ERROR_CODE = "com.firebase.ui.auth.extra.ERROR_CODE";

    private final boolean newUser;
    private final FirebaseUiException error;

    private IdpResponse(boolean newUser, FirebaseUiException error) {
        this.newUser = newUser;
        this.error = error;
    }

    /** Null when the intent holds no sign-in result, as when the user backed out. */
    public static IdpResponse fromResultIntent(Intent data) {
        if (data == null) {
            return null;
        }
        if (data.hasExtra(EXTRA_ERROR_CODE)) {
            return new IdpResponse(false, new FirebaseUiException(data.getIntExtra(EXTRA_ERROR_CODE, 0)));
        }
        if (data.hasExtra(EXTRA_NEW_USER)) {
            return new IdpResponse(data.getBooleanExtra(EXTRA_NEW_USER, false), null);
        }
        return null;
    }

    static Intent successIntent(boolean newUser) {
        return new Intent().putExtra(EXTRA_NEW_USER, newUser);
    }

    static Intent errorIntent(int errorCode) {
        return new Intent().putExtra(EXTRA_ERROR_CODE, errorCode);
    }

    public FirebaseUiException getError() {
        return error;
    }

    public boolean isNewUser() {
        return newUser;
    }
}
