package app.calendar;

import java.io.File;
import java.util.Calendar;

/**
 * Gets cacheDate, cacheFile and url at creation, so it works on the values from when the check
 * started.
 */
public class ListCacheCheckListener implements f5.d_2<o8.i_2> {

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
    public void a(f5.i_2<o8.i_2> task) {
        if (task.r()) {

            o8.i_2 storageMetadata = task.n();
            Calendar serverDate = Calendar.getInstance();
            serverDate.setTimeInMillis(storageMetadata.a());
            // Deletes and refetches only when the server time, read as epoch milliseconds, is
            // later and the files directory is non-empty.
            if (serverDate.after(cacheDate)) {
                File path = fragment.context.getFilesDir();
                boolean exists = path.isDirectory() && path.list().length > 0;
                if (exists) {
                    cacheFile.delete();
                    fragment.loadFeed(url);
                }
            }
        } else {
            Exception e = task.m();
            e.printStackTrace();
        }
    }
}
