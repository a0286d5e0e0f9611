/*
 * Checks a Firebase Storage file and downloads it again only when its server md5 differs from the
 * one stored for it. fetchMetadata requests the metadata and handles the reply on the main thread.
 * A changed md5 leads to startDownload, which writes into a "tmp_" file under the "firebase"
 * storage directory. Completion, failure and progress are handed to DownloadSuccessHandler,
 * FailureHandler and ProgressHandler. State is keyed by the md5 of the url: "md5_" holds the last
 * stored hash and "200_" records whether the object was found.
 */
package app.misc;

import android.content.Context;

import app.lanvomex.MetadataCallback;
import app.lanvomex.ResultCallback;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskExecutors;
import com.google.firebase.storage.FileDownloadTask;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageException;
import com.google.firebase.storage.StorageMetadata;
import com.google.firebase.storage.StorageReference;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.Executor;

public class MetadataDownloader
        implements MetadataCallback
{
    /**
     * Static, so tracked downloads are shared by every instance; only startDownload reads or
     * changes it.
     */
    public static ArrayList<FileDownloadTask> activeTasks = new ArrayList<>();

    /** Shared lock object of the downloader. */
    public static final Object lock = new Object();
    
    // The given callback goes to the download handlers, which report the result and progress.
    public void fetchMetadata(Context ctx, String url, boolean cancelled, boolean force, ResultCallback callback, String fileType)
    {
        AppLog.logDebug("e", "Metadata start... " + url);
        // The same hash that startDownload and DownloadSuccessHandler use as the file name and as
        // the preference suffix.
        final String urlHash = AppUtils.md5Hash(url);
        
        StorageReference fileRef = FirebaseStorage.getInstance().getReferenceFromUrl(url);
        
        Task<StorageMetadata> metadataTask = fileRef.getMetadata();
        
        OnSuccessListener<StorageMetadata> successListener = new OnSuccessListener<StorageMetadata>()
        {
            @Override
            public void onSuccess(StorageMetadata metadata)
            {
                final String md5 = metadata.getMd5Hash();
                long expectedSize = metadata.getSizeBytes();
                
                AppLog.logDebug("e", "On Success getMetadata ... " + md5);
                // A matching hash means the last stored download already has this content, so
                // nothing is downloaded and the callback is not called.
                String oldMD5Hash = PrefsHelper.getStringPref(ctx, "md5_" + urlHash);
                // The "200_" flag is set on every metadata success, whether or not a download
                // follows.
                PrefsHelper.putBooleanPref(ctx, "200_" + urlHash, true);
                if (!oldMD5Hash.equals(md5))
                {
                    startDownload(fileType, callback, ctx, md5, url, expectedSize, cancelled, force);
                }
                else
                {
                    AppLog.logDebug("e", "NOT_UPDATED");
                }
            }
        };
        OnFailureListener failureListener = new OnFailureListener()
        {
            @Override
            public void onFailure(Exception e)
            {
                AppLog.logDebug("e", "onFailure  getMetadata ... " + url);
                // Assumes every failure is a StorageException. ERROR_OBJECT_NOT_FOUND is logged as a
                // 404 and clears the "200_" flag; other failures leave the flag as it was.
                int errorCode = ((StorageException)e).getErrorCode();
                if (errorCode == StorageException.ERROR_OBJECT_NOT_FOUND)
                {
                    AppLog.logDebug("e", "## Received 404 - " + url);
                    PrefsHelper.putBooleanPref(ctx, "200_" + urlHash, false);
                }
            }
        };
        // Both listeners run on the main thread, so startDownload and its changes to activeTasks
        // run there as well.
        Executor executor = TaskExecutors.MAIN_THREAD;
        metadataTask.addOnSuccessListener(executor, successListener);
        metadataTask.addOnFailureListener(executor, failureListener);
    }
    
    // Stops running downloads unless forced, then downloads the file into a temporary file.
    private void startDownload(String fileType, ResultCallback callback, Context ctx, String md5, String url, long expectedSize, boolean cancelled, boolean force)
    {
        // Without force, every tracked task is removed from activeTasks, whatever isComplete()
        // returns.
        // With force, earlier tasks stay tracked next to the new one.
        if (!force)
        {
            for (Iterator<FileDownloadTask> iterator = activeTasks.iterator(); iterator.hasNext(); )
            {
                FileDownloadTask task = iterator.next();
                AppLog.logDebug("e", "## Stopping Tasks: " + activeTasks.size());
                if (!task.isComplete()) {
                    task.cancel();
                }
                iterator.remove();
            }
        }
        AppLog.logDebug("e", "Download File start... " + url);
        StorageReference fileRef = FirebaseStorage.getInstance().getReferenceFromUrl(url);
        
        File targetDir = AppUtils.getStorageFile(ctx, "firebase");
        if (!targetDir.exists()) {
            // mkdirs also creates any missing parent directories.
            targetDir.mkdirs();
        }
        String fileName = AppUtils.md5Hash(url);
        
        // The temp name is fixed per url, so a new download of the same url writes to the same
        // temp file.
        final File tempFile = new File(targetDir, "tmp_" + fileName);
        
        // Listeners are added after the task starts; a Task still calls listeners that are added
        // after it completes.
        FileDownloadTask downloadTask = fileRef.getFile(tempFile);
        
        DownloadSuccessHandler successCallback = new DownloadSuccessHandler(expectedSize, tempFile, targetDir, fileName, cancelled, callback, ctx, md5, fileType, url);
        
        FailureHandler failureCallback = new FailureHandler(this, callback);
        
        ProgressHandler progressCallback = new ProgressHandler(this, callback);
        
        downloadTask.addOnSuccessListener(successCallback);
        
        downloadTask.addOnFailureListener(failureCallback);
        
        downloadTask.addOnProgressListener(progressCallback);
        
        activeTasks.add(downloadTask);
    }
}
