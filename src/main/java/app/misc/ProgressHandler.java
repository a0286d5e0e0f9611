package app.misc;

public class ProgressHandler
        implements o8.g_2
{
    public final app.lanvomex.ResultCallback callback;
    
    /**
     * obj is not used.
     */
    public ProgressHandler(MetadataDownloader obj, app.lanvomex.ResultCallback callback)
    {
        this.callback = callback;
    }
    
    @Override
    public void a(Object o)
    {
        o8.b_2.a_2 snapshot = (o8.b_2.a_2)o;
        
        // Percentage of the bytes transferred so far
        double progress = 100.0D * snapshot.b / snapshot.this$0.p;
        if (callback != null) {
            callback.onResult(true, Double.valueOf(progress));
        }
    }
}
