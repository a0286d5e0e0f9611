/*
 * Runs after cloud storage returns a file's metadata and refreshes the list feed when the remote
 * copy is newer. It compares the remote update time with the given cutoff and, when the app's
 * files directory holds anything, deletes the given cache file and asks the activity to fetch the
 * feed URL again.
 */
package app.widget;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.storage.StorageMetadata;

import java.io.File;
import java.util.Calendar;

import lanvomex.common.activities.ListViewActivity;

public class ListViewCacheCallback implements OnCompleteListener<StorageMetadata> {
    public final ListViewActivity activity;
    public final Calendar cutoffTime;
    public final File cacheFile;
    public final String feedUrl;

    public ListViewCacheCallback(ListViewActivity activity, Calendar cutoffTime, File cacheFile, String feedUrl) {
        this.activity = activity;
        this.cutoffTime = cutoffTime;
        this.cacheFile = cacheFile;
        this.feedUrl = feedUrl;
    }

    // Reloads the feed when the remote copy is newer than the cached one
    @Override
    public void onComplete(Task<StorageMetadata> task) {
        if (task.isSuccessful()) {
            StorageMetadata metadata = task.getResult();
            Calendar remoteTime = Calendar.getInstance();
            remoteTime.setTimeInMillis(metadata.getUpdatedTimeMillis());
            // after is strict, so a remote time equal to the cutoff does not trigger a reload.
            if (remoteTime.after(cutoffTime)) {
                File dir = activity.context.getFilesDir();
                // isDirectory is checked first so that list() is only called on a directory.
                boolean hasFiles = dir.isDirectory() && dir.list().length > 0;
                if (hasFiles) {
                    cacheFile.delete();
                    activity.fetchFeed(feedUrl);
                }
            }
        } else {
            // A failed metadata request only prints the stack trace; the cache file is kept and no
            // fetch starts.
            task.getException().printStackTrace();
        }
    }
}
