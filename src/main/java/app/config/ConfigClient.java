package app.config;

import com.google.android.gms.internal.ads.q0_2;
import com.google.firebase.remoteconfig.internal.a_2;

import tasks.OnCanceledListener;
import tasks.OnFailureListener;
import tasks.OnSuccessListener;
import tasks.StorageTask;
import tasks.TaskRunner;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import callbacks.FetchContinuation;

import readers.SettingsReader;

public class ConfigClient {

    public StorageTask<a_2> fetchTask;
    public final ConfigSettings settings;
    public final ExecutorService executor;

    /**
     * Runs listeners on whichever thread completes the task, so the latch is released without
     * another executor hop.
     */
    public static final Executor DIRECT_EXECUTOR = Runnable::run;
    public static final Map<String, ConfigClient> INSTANCES = new HashMap<>();

    public ConfigClient(ExecutorService executor, ConfigSettings settings) {
        this.executor = executor;
        this.settings = settings;
        this.fetchTask = null;
    }

    /**
     * The public entry always marks the fetch as primary.
     */
    public StorageTask<a_2> fetch(a_2 config) {
        return fetchInternal(config, /* isPrimary= */ true);
    }

    /**
     * Blocks for up to the timeout until the task succeeds, fails or is canceled. On success it
     * returns the result; failure and cancellation both surface as ExecutionException.
     */
    public static <TResult> TResult await(StorageTask<TResult> task, long timeout, TimeUnit unit) throws InterruptedException, ExecutionException, TimeoutException {
        TaskAwaiter<TResult> taskAwaiter = new TaskAwaiter<>();
        task.addOnSuccessListener(DIRECT_EXECUTOR, taskAwaiter);
        task.addOnFailureListener(DIRECT_EXECUTOR, taskAwaiter);
        task.addOnCanceledListener(DIRECT_EXECUTOR, taskAwaiter);
        if (!taskAwaiter.latch.await(timeout, unit)) {
            throw new TimeoutException("Task await timed out.");
        }

        if (task.isSuccessful()) {
            return task.getResult();
        }

        throw new ExecutionException(task.getException());
    }

    /**
     * A one-shot latch released by whichever terminal callback fires first.
     */
    public static class TaskAwaiter<TResult> implements OnSuccessListener<TResult>, OnFailureListener, OnCanceledListener {
        public final CountDownLatch latch = new CountDownLatch(1);
        @Override public void onCanceled() { latch.countDown(); }
        @Override public void onSuccess(TResult result) { latch.countDown(); }
        @Override public void onFailure(Exception exception) { latch.countDown(); }
        private TaskAwaiter() {}
    }

    /**
     * Reuses the cached task while it is pending or has succeeded. A new read starts only when
     * there is none or the last one failed, so a failure is retried on the next call. Synchronized
     * so concurrent callers share one task.
     */
    public synchronized StorageTask<a_2> getFetchTask() {
        if (fetchTask == null || (fetchTask.isComplete() && !fetchTask.isSuccessful())) {
            fetchTask = TaskRunner.call(executor, new SettingsReader(settings));
        }
        return fetchTask;
    }

    public StorageTask<a_2> fetchInternal(a_2 config, boolean isPrimary) {
        return TaskRunner.call(executor,  new q0_2(this, config))
            .thenTask(executor, new FetchContinuation(this, isPrimary, config));
    }
}
