// Stand-in for Firebase Realtime Database (com.google.firebase.database.DatabaseError). The in-memory tree has
// no access rules and no connection to lose, so the stand-in never cancels a listener with one.
package com.google.firebase.database;

public class DatabaseError {

    private final String message;

    DatabaseError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
