// Stand-in for Firebase Auth's FirebaseUser (com.google.firebase.auth.FirebaseUser, not served): an account
// of the FirebaseAuth stand-in, with the uid derived from its email.
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class FirebaseUser {

    private final String uid;
    private final String email;
    private final String displayName;

    FirebaseUser(String uid, String email, String displayName) {
        this.uid = uid;
        this.email = email;
        this.displayName = displayName;
    }

    public String getUid() {
        return uid;
    }

    public String getEmail() {
        return email;
    }

    public String getDisplayName() {
        return displayName;
    }

    /** No mail server can be reached from the stand-in, so the task fails. */
    public Task<Void> sendEmailVerification() {
        return Tasks.forException(new IllegalStateException("No mail can be sent to " + email + " by the sign-in stand-in"));
    }
}
