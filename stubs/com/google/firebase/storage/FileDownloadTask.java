// Stand-in for Firebase Storage (com.google.firebase.storage.FileDownloadTask).
package com.google.firebase.storage;

public class FileDownloadTask extends StorageTask<FileDownloadTask.TaskSnapshot> {

    FileDownloadTask() {
    }

    public class TaskSnapshot {
    }
}
