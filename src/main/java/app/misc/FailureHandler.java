package app.misc;

import com.google.android.gms.tasks.OnFailureListener;

public class FailureHandler
        implements OnFailureListener
{
    public final app.lanvomex.ResultCallback callback;
    
    /**
     * obj is not used.
     */
    public FailureHandler(MetadataDownloader obj, app.lanvomex.ResultCallback callback)
    {
        this.callback = callback;
    }
    
    @Override
    public void onFailure(Exception e)
    {
        // Any download failure is reported as onResult(false, null), and the exception is not
        // passed on.
        if (callback != null) {
            callback.onResult(false, null);
        }
    }
}
