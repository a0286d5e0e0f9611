/*
 * Passes download progress to the optional ResultCallback as true with a Double percentage;
 * MetadataDownloader attaches it to each download task.
 */
package app.misc;

import com.google.firebase.storage.FileDownloadTask;
import com.google.firebase.storage.OnProgressListener;

import app.lanvomex.ResultCallback;

public class ProgressHandler
        implements OnProgressListener<FileDownloadTask.TaskSnapshot>
{
    public final ResultCallback callback;
    
    /**
     * downloader is not used.
     */
    public ProgressHandler(MetadataDownloader downloader, ResultCallback callback)
    {
        this.callback = callback;
    }
    
    @Override
    public void onProgress(FileDownloadTask.TaskSnapshot snapshot)
    {
        // Percentage of the bytes transferred so far
        double progress = 100.0D * snapshot.getBytesTransferred() / snapshot.getTotalByteCount();
        if (callback != null) {
            // Example: 512 of 2048 bytes gives 25.0. The data is a Double here, while
            // DownloadSuccessHandler sends a Map with the same true flag.
            callback.onResult(true, Double.valueOf(progress));
        }
    }
}
