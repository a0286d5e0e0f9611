/*
 * Keeps a config container in storage, reached through background tasks, and caches the latest
 * read or write as one task that callers share. get starts a read on the executor only when
 * nothing is cached or the cached task failed or was cancelled, and otherwise returns the same
 * task, whether finished or still running. put writes on the executor and, after a successful
 * write, can replace the cached task with one already holding the written container. await blocks
 * the calling thread on any task until it ends or the timeout passes.
 */
package app.config;

import com.google.android.gms.tasks.OnCanceledListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.remoteconfig.internal.ConfigContainer;
import com.google.firebase.remoteconfig.internal.ConfigStorageClient;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public class ConfigClient {

    /**
     * Guarded by this instance's lock in get and put; null until the first get or successful
     * cached put.
     */
    public Task<ConfigContainer> cachedContainerTask;
    public final ConfigStorageClient storageClient;
    public final ExecutorService executor;

    /**
     * Runs listener callbacks on whichever thread completes the task, so await does not need
     * another thread to release its latch.
     */
    public static final Executor DIRECT_EXECUTOR = Runnable::run;
    public static final Map<String, ConfigClient> INSTANCES = new HashMap<>();

    public ConfigClient(ExecutorService executor, ConfigStorageClient storageClient) {
        this.executor = executor;
        this.storageClient = storageClient;
        this.cachedContainerTask = null;
    }

    /**
     * The public entry always updates the cached task.
     */
    public Task<ConfigContainer> put(ConfigContainer config) {
        return put(config, /* updateCachedTask= */ true);
    }

    public static <TResult> TResult await(Task<TResult> task, long timeout, TimeUnit unit) throws InterruptedException, ExecutionException, TimeoutException {
        TaskAwaiter<TResult> taskAwaiter = new TaskAwaiter<>();
        task.addOnSuccessListener(DIRECT_EXECUTOR, taskAwaiter);
        task.addOnFailureListener(DIRECT_EXECUTOR, taskAwaiter);
        task.addOnCanceledListener(DIRECT_EXECUTOR, taskAwaiter);
        // False means the wait ran out before any listener fired.
        if (!taskAwaiter.latch.await(timeout, unit)) {
            throw new TimeoutException("Task await timed out.");
        }

        if (task.isSuccessful()) {
            return task.getResult();
        }

        throw new ExecutionException(task.getException());
    }

    public static class TaskAwaiter<TResult> implements OnSuccessListener<TResult>, OnFailureListener, OnCanceledListener {
        public final CountDownLatch latch = new CountDownLatch(1);
        @Override public void onCanceled() { latch.countDown(); }
        @Override public void onSuccess(TResult result) { latch.countDown(); }
        @Override public void onFailure(Exception exception) { latch.countDown(); }
        private TaskAwaiter() {}
    }

    public synchronized Task<ConfigContainer> get() {
        // A task still running is returned as is, so concurrent callers share one read.
        if (cachedContainerTask == null || (cachedContainerTask.isComplete() && !cachedContainerTask.isSuccessful())) {
            cachedContainerTask = Tasks.call(executor, storageClient::read);
        }
        return cachedContainerTask;
    }

    public Task<ConfigContainer> put(ConfigContainer config, boolean updateCachedTask) {
        return Tasks.call(executor, () -> storageClient.write(config))
            .onSuccessTask(executor, unused -> {
                // The written config also becomes the cached task when asked for.
                if (updateCachedTask) {
                    synchronized (this) {
                        // Holding the lock keeps this assignment from racing get's check-and-read.
                        cachedContainerTask = Tasks.forResult(config);
                    }
                }
                return Tasks.forResult(config);
            });
    }
}
