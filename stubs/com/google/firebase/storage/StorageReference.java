// Stand-in for Firebase Storage (com.google.firebase.storage.StorageReference): a path to one object, kept as
// a file under the FirebaseStorage stand-in's folder.
package com.google.firebase.storage;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;

public class StorageReference {

    private final String path;

    StorageReference(String path) {
        this.path = path;
    }

    /**
     * Joins the parts with a plain slash, unlike Firebase, which normalizes slashes in the child
     * path.
     */
    public StorageReference child(String pathString) {
        return new StorageReference(path + "/" + pathString);
    }

    private File file() {
        return new File(FirebaseStorage.folder(), path);
    }

    /**
     * Finishes before returning and reports a missing object as FileNotFoundException, where
     * Firebase works in the background and fails with a StorageException.
     */
    public Task<Void> delete() {
        if (file().isFile() && file().delete()) {
            return Tasks.forResult(null);
        }
        return Tasks.forException(new FileNotFoundException("Object does not exist at location: " + path));
    }

    public FileDownloadTask getFile(File destinationFile) {
        FileDownloadTask task = new FileDownloadTask();
        try {
            if (!file().isFile()) {
                throw new FileNotFoundException("Object does not exist at location: " + path);
            }
            write(destinationFile, Files.readAllBytes(file().toPath()));
            task.complete(task.new TaskSnapshot());
        } catch (IOException e) {
            task.fail(e);
        }
        return task;
    }

    public UploadTask putBytes(byte[] bytes) {
        UploadTask task = new UploadTask();
        try {
            file().getParentFile().mkdirs();
            write(file(), bytes);
            task.complete(task.new TaskSnapshot());
        } catch (IOException e) {
            task.fail(e);
        }
        return task;
    }

    private static void write(File file, byte[] bytes) throws IOException {
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(bytes);
        }
    }
}
