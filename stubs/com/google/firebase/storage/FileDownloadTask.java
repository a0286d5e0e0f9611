/* Stand-in for Firebase Storage's FileDownloadTask: the copy is done when it is created. */
package com.google.firebase.storage;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskExecutors;

public class FileDownloadTask extends StorageTask<FileDownloadTask.TaskSnapshot> {

    private final long bytes;

    FileDownloadTask(Task<TaskSnapshot> task, long bytes) {
        super(task);
        this.bytes = bytes;
    }

    /** Progress listeners hear once, on the main thread, the bytes copied. */
    @Override
    public FileDownloadTask addOnProgressListener(OnProgressListener<? super TaskSnapshot> listener) {
        TaskSnapshot snapshot = new TaskSnapshot(bytes, bytes);
        TaskExecutors.MAIN_THREAD.execute(() -> listener.onProgress(snapshot));
        return this;
    }

    public static class TaskSnapshot {
        private final long transferred;
        private final long total;

        TaskSnapshot(long transferred, long total) {
            this.transferred = transferred;
            this.total = total;
        }

        public long getBytesTransferred() {
            return transferred;
        }

        public long getTotalByteCount() {
            return total;
        }
    }
}
