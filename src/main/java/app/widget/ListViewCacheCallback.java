package app.widget;

import java.io.File;
import java.util.Calendar;

import lanvomex.common.activities.ListViewActivity;

/**
 * Unlike the details callback, the cutoff time and cache file are fixed at construction rather
 * than read from the activity.
 */
public class ListViewCacheCallback implements f5.d_2<o8.i_2> {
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
    public void a(f5.i_2<o8.i_2> task) {
        if (task.r()) {
            o8.i_2 data = task.n();
            Calendar fbcacheTime = Calendar.getInstance();
            fbcacheTime.setTimeInMillis(data.a());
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
            task.m().printStackTrace();
        }
    }
}
