/*
 * Reports a failed download task to the optional ResultCallback as false with no data;
 * MetadataDownloader.startDownload attaches it alongside the success and progress handlers.
 */
package app.misc;

import com.google.android.gms.tasks.OnFailureListener;

import app.lanvomex.ResultCallback;

public class FailureHandler
        implements OnFailureListener
{
    public final ResultCallback callback;
    
    /**
     * downloader is not used.
     */
    public FailureHandler(MetadataDownloader downloader, ResultCallback callback)
    {
        this.callback = callback;
    }
    
    @Override
    public void onFailure(Exception e)
    {
        if (callback != null) {
            callback.onResult(false, null);
        }
    }
}
