/*
 * Runs posted Runnables either on a given Executor or, when built with null, on the main thread
 * through a Handler bound to the main looper.
 */
package sync;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

import com.google.android.gms.tasks.TaskExecutors;

public class TaskDispatcher
{
    public final Handler handler;
    public final Executor executor;
    
    public TaskDispatcher(Executor executor)
    {
        this.executor = executor;
        
        // Without an executor, work is posted to the main looper.
        this.handler = (executor == null ? new Handler(Looper.getMainLooper()) : null);
    }
    
    public void post(Runnable runnable)
    {
        if (handler == null)
        {
            if (this.executor != null) {
                this.executor.execute(runnable);
            } else {
                TaskExecutors.MAIN_THREAD
                        .execute(runnable);
            }
        }
        else {
            // Handler.post queues the runnable on the looper, so it runs later even when called
            // from the main thread.
            this.handler.post(runnable);
        }
    }
}
