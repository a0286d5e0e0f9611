/*
 * Decides, once a cloud storage metadata request completes, whether FeedListFragment's cache is
 * stale. Unlike CacheCheckListener, it carries its own cache date, cache file and URL instead of
 * reading fragment fields, and keeps the server time local. When the server copy is strictly newer
 * and the app files directory is non-empty, it deletes the cache file and calls loadFeed, whose
 * response rewrites the cache and rebuilds the list. Failures are only printed.
 */
package app.calendar;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.storage.StorageMetadata;

import java.io.File;
import java.util.Calendar;

public class ListCacheCheckListener implements OnCompleteListener<StorageMetadata> {

    public final FeedListFragment fragment;
    public final Calendar cacheDate;
    public final File cacheFile;
    public final String url;

    public ListCacheCheckListener(FeedListFragment feedListFragment, Calendar theCacheDate,
        File theCacheFile, String theUrl) {
        fragment = feedListFragment;
        cacheDate = theCacheDate;
        cacheFile = theCacheFile;
        url = theUrl;
    }

    @Override
    public void onComplete(Task<StorageMetadata> task) {
        if (task.isSuccessful()) {

            StorageMetadata storageMetadata = task.getResult();
            Calendar serverDate = Calendar.getInstance();
            serverDate.setTimeInMillis(storageMetadata.getUpdatedTimeMillis());
            if (serverDate.after(cacheDate)) {
                File path = fragment.context.getFilesDir();
                boolean exists = path.isDirectory() && path.list().length > 0;
                if (exists) {
                    cacheFile.delete();
                    fragment.loadFeed(url);
                }
            }
        } else {
            Exception e = task.getException();
            e.printStackTrace();
        }
    }
}
