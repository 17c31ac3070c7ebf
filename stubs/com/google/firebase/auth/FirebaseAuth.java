// Stand-in for Firebase Auth (com.google.firebase.auth.FirebaseAuth, not served): no server can be reached, so
// the accounts and the signed-in user are kept in memory for the life of the process. The stand-in sign-in
// screen of FirebaseUI (com.firebase.ui.auth.SignInActivity) signs users in through signInWithEmail.
package com.google.firebase.auth;

import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

public class FirebaseAuth {

    private static FirebaseAuth instance;

    private final Map<String, FirebaseUser> accounts = new HashMap<>();
    private FirebaseUser currentUser;

    public static synchronized FirebaseAuth getInstance() {
        if (instance == null) {
            instance = new FirebaseAuth();
        }
        return instance;
    }

    /** The signed-in user, or null when nobody is signed in. */
    public synchronized FirebaseUser getCurrentUser() {
        return currentUser;
    }

    public synchronized void signOut() {
        currentUser = null;
    }

    /**
     * Stand-in only: signs in the account of this email (the same email always gives the same uid),
     * creating it with the given name the first time.
     * @return true if the account was created by this sign-in.
     */
    public synchronized boolean signInWithEmail(String email, String displayName) {
        String key = email.trim().toLowerCase(Locale.ROOT);
        FirebaseUser user = accounts.get(key);
        boolean isNew = user == null;
        if (isNew) {
            String uid = UUID.nameUUIDFromBytes(key.getBytes(Charset.forName("UTF-8"))).toString().replace("-", "");
            user = new FirebaseUser(uid, email.trim(), displayName);
            accounts.put(key, user);
        }
        currentUser = user;
        return isNew;
    }
}
