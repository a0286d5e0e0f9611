/* Stand-in for Firebase Storage's StorageReference: an object path under the stand-in's folder. */
package com.google.firebase.storage;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

public class StorageReference {

    private final String path;

    StorageReference(String path) {
        this.path = path.replaceAll("^/+|/+$", "");
    }

    public StorageReference child(String pathString) {
        return new StorageReference(path + "/" + pathString.replaceAll("^/+", ""));
    }

    public String getPath() {
        return "/" + path;
    }

    private File file() {
        String root = System.getProperty(FirebaseStorage.ROOT_PROPERTY);
        return root == null ? null : new File(root, path);
    }

    private Exception notFound() {
        return new StorageException(StorageException.ERROR_OBJECT_NOT_FOUND,
                "Object does not exist at location: " + getPath());
    }

    public Task<StorageMetadata> getMetadata() {
        File file = file();
        if (file == null || !file.isFile()) {
            // Already complete when returned; the SDK's task completes after a server round trip.
            return Tasks.forException(notFound());
        }
        return Tasks.forResult(new StorageMetadata(file));
    }

    public FileDownloadTask getFile(File destination) {
        File file = file();
        if (file == null || !file.isFile()) {
            return new FileDownloadTask(Tasks.forException(notFound()), 0);
        }
        try {
            // Copies at once on the calling thread; the SDK downloads in the background after
            // getFile returns.
            Files.copy(file.toPath(), destination.toPath(), StandardCopyOption.REPLACE_EXISTING);
        } catch (IOException e) {
            return new FileDownloadTask(Tasks.forException(
                    new StorageException(StorageException.ERROR_UNKNOWN, e.getMessage())), 0);
        }
        long size = destination.length();
        return new FileDownloadTask(Tasks.forResult(new FileDownloadTask.TaskSnapshot(size, size)), size);
    }
}
