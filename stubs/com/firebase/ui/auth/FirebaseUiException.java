// Stand-in for FirebaseUI auth's FirebaseUiException (com.firebase.ui.auth.FirebaseUiException, not served):
// the error of a failed sign-in, with its error code (1 = no network, as in FirebaseUI's ErrorCodes).
package com.firebase.ui.auth;

public class FirebaseUiException extends Exception {

    private final int errorCode;

    public FirebaseUiException(int errorCode) {
        super("Sign-in failed with error code " + errorCode);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
