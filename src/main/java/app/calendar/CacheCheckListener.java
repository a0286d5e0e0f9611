/*
 * Decides whether FeedWebFragment's cached feed is stale once a cloud storage metadata request
 * completes. It writes the server's update time into the fragment's serverDate and compares it
 * with the fragment's cacheDate, which loadContent sets before starting the request. When the
 * server copy is strictly newer, it deletes the fragment's cacheFile and calls loadFeed, whose
 * response rewrites the cache and re-renders. Equal times keep the cache, and failures are only
 * printed.
 */
package app.calendar;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.storage.StorageMetadata;

import java.io.File;
import java.util.Calendar;

public class CacheCheckListener implements OnCompleteListener<StorageMetadata> {

    public final FeedWebFragment fragment;
    public final String url;

    public CacheCheckListener(FeedWebFragment feedWebFragment, String theUrl) {
        fragment = feedWebFragment;
        url = theUrl;
    }

    @Override
    public void onComplete(Task<StorageMetadata> task) {
        if (task.isSuccessful()) {
            StorageMetadata storageMetadata = task.getResult();
            fragment.serverDate = Calendar.getInstance();
            fragment.serverDate.setTimeInMillis(storageMetadata.getUpdatedTimeMillis());
            // The updated time is read as epoch milliseconds. A refetch also needs a non-empty files
            // directory.
            if (fragment.serverDate.after(fragment.cacheDate)) {
                File path = fragment.activity.getApplicationContext().getFilesDir();
                boolean exists = path.isDirectory() && path.list().length > 0;
                if (exists) {
                    fragment.cacheFile.delete();
                    fragment.loadFeed(url);
                }
            }
        } else {
            Exception e = task.getException();
            e.printStackTrace();
        }
    }
}
