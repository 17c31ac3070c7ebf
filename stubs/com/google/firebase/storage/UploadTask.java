// Stand-in for Firebase Storage (com.google.firebase.storage.UploadTask).
package com.google.firebase.storage;

public class UploadTask extends StorageTask<UploadTask.TaskSnapshot> {

    UploadTask() {
    }

    public class TaskSnapshot {
    }
}
