package app.widget;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.storage.StorageMetadata;

import java.io.File;
import java.util.Calendar;

import lanvomex.common.activities.ListDetailsDirectActivity;

/**
 * The file and reload are driven by the activity's cacheFile, cacheTime and fetchFeed, using the
 * feed URL given here.
 */
public class ListDetailsDirectCacheCallback implements OnCompleteListener<StorageMetadata> {
    public final ListDetailsDirectActivity activity;
    public final String feedUrl;

    public ListDetailsDirectCacheCallback(ListDetailsDirectActivity activity, String feedUrl) {
        this.activity = activity;
        this.feedUrl = feedUrl;
    }

    // Reloads the feed when the remote copy is newer than the cached one
    @Override
    public void onComplete(Task<StorageMetadata> task) {
        if (task.isSuccessful()) {
            StorageMetadata metadata = task.getResult();
            // Stored on the activity, so it keeps the latest remote timestamp even when nothing is
            // reloaded.
            activity.remoteTime = Calendar.getInstance();
            activity.remoteTime.setTimeInMillis(metadata.getUpdatedTimeMillis());
            // after() is strict: an equal timestamp keeps the cache.
            if (activity.remoteTime.after(activity.cacheTime)) {
                File dir = activity.getApplicationContext().getFilesDir();
                // The cache is dropped only when the files directory is non-empty.
                boolean hasFiles = dir.isDirectory() && dir.list().length > 0;
                if (hasFiles) {
                    activity.cacheFile.delete();
                    activity.fetchFeed(feedUrl);
                }
            }
        } else {
            task.getException().printStackTrace();
        }
    }
}
