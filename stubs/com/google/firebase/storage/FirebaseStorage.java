// Stand-in for Firebase Storage (com.google.firebase.storage.FirebaseStorage): no bucket can be reached, so
// objects are kept as files under the folder named by the system property "firebase.storage.dir" (by
// default "firebase-storage" in the temporary folder).
package com.google.firebase.storage;

import java.io.File;

public class FirebaseStorage {

    private static FirebaseStorage instance;

    public static synchronized FirebaseStorage getInstance() {
        if (instance == null) {
            instance = new FirebaseStorage();
        }
        return instance;
    }

    public StorageReference getReference(String location) {
        return new StorageReference(location);
    }

    static File folder() {
        String folder = System.getProperty("firebase.storage.dir");
        return folder != null ? new File(folder) : new File(System.getProperty("java.io.tmpdir"), "firebase-storage");
    }
}
