package app.widget;

import java.io.File;
import java.util.Calendar;

import lanvomex.common.activities.ListDetailsDirectActivity;

/**
 * The file and reload are driven by the activity's cacheFile, cacheTime and fetchFeed, using the
 * key given here.
 */
public class ListDetailsDirectCacheCallback implements f5.d_2<o8.i_2> {
    public final ListDetailsDirectActivity activity;
    public final String key;

    public ListDetailsDirectCacheCallback(ListDetailsDirectActivity activity, String key) {
        this.activity = activity;
        this.key = key;
    }

    // Reloads the feed when the remote copy is newer than the cached one
    @Override
    public void a(f5.i_2<o8.i_2> task) {
        if (task.r()) {
            o8.i_2 data = task.n();
            // Stored on the activity, so it keeps the latest remote timestamp even when nothing is
            // reloaded.
            activity.calendarTime = Calendar.getInstance();
            activity.calendarTime.setTimeInMillis(data.a());
            // after() is strict: an equal timestamp keeps the cache.
            if (activity.calendarTime.after(activity.cacheTime)) {
                File dir = activity.getApplicationContext().getFilesDir();
                // The cache is dropped only when the files directory is non-empty.
                boolean exists = (dir.isDirectory() && dir.list().length > 0);
                if (exists) {
                    activity.cacheFile.delete();
                    activity.fetchFeed(key);
                }
            }
        } else {
            task.m().printStackTrace();
        }
    }
}
