package app.widget;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.storage.StorageMetadata;

import java.io.File;
import java.util.Calendar;

import lanvomex.common.activities.ListViewActivity;

/**
 * Unlike the details callback, the cutoff time and cache file are fixed at construction rather
 * than read from the activity.
 */
public class ListViewCacheCallback implements OnCompleteListener<StorageMetadata> {
    public final ListViewActivity activity;
    public final Calendar cutoffTime;
    public final File cacheFile;
    public final String key;

    public ListViewCacheCallback(ListViewActivity activity, Calendar cutoffTime, File cacheFile, String key) {
        this.activity = activity;
        this.cutoffTime = cutoffTime;
        this.cacheFile = cacheFile;
        this.key = key;
    }

    // Reloads the feed when the remote copy is newer than the cached one
    @Override
    public void onComplete(Task<StorageMetadata> task) {
        if (task.isSuccessful()) {
            StorageMetadata data = task.getResult();
            Calendar fbcacheTime = Calendar.getInstance();
            fbcacheTime.setTimeInMillis(data.getUpdatedTimeMillis());
            // after() is strict: a remote timestamp equal to the cutoff keeps the cache.
            if (fbcacheTime.after(cutoffTime)) {
                File dir = activity.context.getFilesDir();
                // The cache file is deleted and refetched only when the files directory holds at
                // least one entry.
                boolean exists = (dir.isDirectory() && dir.list().length > 0);
                if (exists) {
                    cacheFile.delete();
                    activity.fetchFeed(key);
                }
            }
        } else {
            task.getException().printStackTrace();
        }
    }
}
