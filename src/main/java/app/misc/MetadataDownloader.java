package app.misc;

import android.content.Context;

import app.lanvomex.MetadataCallback;
import app.lanvomex.ResultCallback;
import f5.x_2;
import o8.u_2;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.Executor;

/**
 * Looks up a remote file's metadata and downloads the file only when its md5 differs from the
 * stored one.
 */
public class MetadataDownloader
        implements MetadataCallback
{
    public static ArrayList<u_2> activeTasks = new ArrayList();
    
    // The given callback is not notified; the download handlers get none.
    public void fetchMetadata(Context ctx, String url, boolean cancelled, boolean force, ResultCallback callback, String fileType)
    {
        Log2.logDebug("e", "Metadata start... " + url);
        final String urlHash = AppUtils.md5Hash(url);
        
        o8.j_2 fileRef = o8.c_2.a().f(url);
        
        f5.i_2<o8.i_2> task = fileRef.t();
        
        f5.f_2 successListener = new f5.f_2()
        {
            @Override
            public void c(Object o)
            {
                o8.i_2 metadata = (o8.i_2)o;
                final String md5 = metadata.k;
                long expectedSize = metadata.j;
                
                Log2.logDebug("e", "On Success getMetadata ... " + md5);
                String oldMD5Hash = PrefsHelper.getStringPref(ctx, "md5_" + urlHash);
                // The "200_" flag is set on every successful lookup, before the hashes are
                // compared.
                PrefsHelper.putBooleanPref(ctx, "200_" + urlHash, Boolean.valueOf(true));
                // An equal hash only logs NOT_UPDATED. No download starts and nothing is reported.
                if (!oldMD5Hash.equals(md5))
                {
                    doCallback(fileType, null, ctx, md5, url, expectedSize, cancelled, force);
                }
                else
                {
                    Log2.logDebug("e", "NOT_UPDATED");
                }
            }
        };
        f5.e_2 failureListener = new f5.e_2()
        {
            @Override
            public void e(Exception e)
            {
                Log2.logDebug("e", "onFailure  getMetadata ... " + url);
                // Assumes every failure is an o8.h_2. Code -13010 is logged as a 404 and clears
                // the "200_" flag; other failures leave the flag as it was.
                int errorCode = ((o8.h_2)e).e;
                e.getMessage();
                if (errorCode == -13010)
                {
                    Log2.logDebug("e", "## Received 404 - " + url);
                    PrefsHelper.putBooleanPref(ctx, "200_" + urlHash, Boolean.valueOf(false));
                }
            }
        };
        x_2<o8.i_2> metadataTask = (x_2)task;
        Executor executor = f5.k_2.a;
        // Both listeners run on the same executor.
        metadataTask.i(executor, successListener);
        metadataTask.g(executor, failureListener);
    }
    
    // Stops running downloads unless forced, then downloads the file into a temporary file.
    private void doCallback(String fileType, ResultCallback callback, Context ctx, String md5, String url, long expectedSize, boolean cancelled, boolean force)
    {
        // Without force, every tracked task is removed from activeTasks, whatever q() returns.
        // With force, earlier tasks stay tracked next to the new one.
        if (!force)
        {
            for (Iterator<u_2> iterator = activeTasks.iterator(); iterator.hasNext(); )
            {
                u_2 task = iterator.next();
                Log2.logDebug("e", "## Stopping Tasks: " + activeTasks.size());
                if (!task.q()) {
                    task.H(new int[] { 256, 32 }, true);
                }
                iterator.remove();
            }
        }
        Log2.logDebug("e", "Download File start... " + url);
        o8.j_2 fileRef = o8.c_2.a().f(url);
        
        File targetDir = AppUtils.getStorageFile(ctx, "firebase");
        if (!targetDir.exists()) {
            targetDir.mkdirs();
        }
        // This is the same hash as urlHash, so the file name and the "md5_" preference key line
        // up.
        String fileName = AppUtils.md5Hash(url);
        
        // The download goes to a "tmp_" file. DownloadSuccessHandler renames it only after the
        // size check, so a partial file never sits under the final name.
        final File tempFile = new File(targetDir, "tmp_" + fileName);
        
        u_2 downloadTask = fileRef.m(tempFile);
        
        DownloadSuccessHandler successCallback = new DownloadSuccessHandler(expectedSize, tempFile, targetDir, fileName, cancelled, callback, ctx, md5, fileType, url);
        
        FailureHandler failureCallback = new FailureHandler(this, callback);
        
        ProgressHandler progressCallback = new ProgressHandler(this, callback);
        
        downloadTask.v(successCallback);
        
        downloadTask.u(failureCallback);
        
        downloadTask.f.a(null, null, progressCallback);
        
        // The list is static, so the next non-forced download stops tasks started by any instance.
        activeTasks.add(downloadTask);
    }
}
