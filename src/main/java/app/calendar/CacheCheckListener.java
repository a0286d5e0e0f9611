package app.calendar;

import java.io.File;
import java.util.Calendar;

/**
 * When the server copy is newer than the cache file, deletes the file and refetches through the
 * fragment.
 */
public class CacheCheckListener implements f5.d_2<o8.i_2> {

    public final FeedWebFragment fragment;
    public final String url;

    public CacheCheckListener(FeedWebFragment feedWebFragment, String theUrl) {
        fragment = feedWebFragment;
        url = theUrl;
    }

    @Override
    public void a(f5.i_2<o8.i_2> task) {
        if (task.r()) {
            o8.i_2 storageMetadata = task.n();
            fragment.serverDate = Calendar.getInstance();
            fragment.serverDate.setTimeInMillis(storageMetadata.a());
            // task.n().a() is read as epoch milliseconds. A refetch also needs a non-empty files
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
            Exception e = task.m();
            e.printStackTrace();
        }
    }
}
