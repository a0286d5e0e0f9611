/*
 * Completes a successful Firebase Storage download: it checks the temporary file against the size
 * from the metadata, moves it to its final name and stores the server md5 in the default shared
 * preferences. MetadataDownloader.startDownload builds one handler per download, with every value
 * fixed at construction. Later, fetchMetadata compares the stored md5 to decide whether to
 * download again. Results go to the optional ResultCallback, either false with null or true with a
 * map of url, urlhash, size and path.
 */
package app.misc;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.storage.FileDownloadTask;

import app.lanvomex.ResultCallback;
import lanvomex.db.LanvomexDatabaseHelper;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public final class DownloadSuccessHandler
        implements OnSuccessListener<FileDownloadTask.TaskSnapshot>
{
    /**
     * Byte count from the storage metadata; the written temp file must match it exactly to be
     * kept.
     */
    public final long expectedSize;
    public final File tempFile;
    public final File targetDir;
    public final String fileName;
    /**
     * Fixed when the handler is built, so a cancel requested after construction never changes this
     * value.
     */
    public final boolean cancelled;
    public final ResultCallback callback;
    public final Context context;
    public final String md5;
    public final String fileType;
    public final String url;
    
    public DownloadSuccessHandler(long expectedSize, File tempFile, File targetDir, String fileName, boolean cancelled, ResultCallback callback, Context context, String md5, String fileType, String url)
    {
        this.expectedSize = expectedSize;
        this.tempFile = tempFile;
        this.targetDir = targetDir;
        this.fileName = fileName;
        this.cancelled = cancelled;
        this.callback = callback;
        this.context = context;
        this.md5 = md5;
        this.fileType = fileType;
        this.url = url;
    }
    
    @Override
    public final void onSuccess(FileDownloadTask.TaskSnapshot snapshot)
    {
        // A size mismatch only logs and invokes no callback, and the temp file is left in place.
        // Example: the metadata says 2048 bytes but 1500 were written, so nothing is moved or
        // reported.
        if (expectedSize != tempFile.length())
        {
            AppLog.logDebug("e", "## Expected FileSize: " + expectedSize);
            AppLog.logDebug("e", "## Incomplete Old File " + tempFile.length());
        }
        else
        {
            // The final name is the url hash without the "tmp_" prefix. An existing file of that
            // name is deleted first so that renameTo can take its place.
            File file = new File(targetDir, fileName);
            if (file.exists()) {
                file.delete();
            }
            boolean moved = tempFile.renameTo(file);
            // A cancelled download is still moved, then deleted. It reports false with no data,
            // and its md5 is not stored; so does a download that could not be moved.
            if (cancelled || !moved)
            {
                file.delete();
                if (callback != null) {
                    callback.onResult(false, null);
                }
            }
            else
            {
                // This key matches the one fetchMetadata reads, because fileName is the md5 of the
                // url. The md5 is stored before the database step, so a later failure has to
                // remove it again.
                String key = "md5_" + fileName;
                SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
                editor.putString(key, md5);
                editor.apply();
                // Only the "lanvomex_db" type, in any letter case, replaces the database. An
                // IOException drops the stored md5, so the next check downloads again, and
                // reports false.
                if ("lanvomex_db".equalsIgnoreCase(fileType)) {
                    try
                    {
                        // The file is checked again before the replace. If it is missing, the
                        // replace is skipped and success is still reported.
                        if (file.exists())
                        {
                            LanvomexDatabaseHelper dbHelper = new LanvomexDatabaseHelper(context);
                            dbHelper.replaceDatabase(file);
                            AppLog.logDebug("e", "Dynamic Lanvomex DB file downloaded and database update complete!");
                        }
                    }
                    catch (IOException e)
                    {
                        AppLog.logDebug("e", "Dynamic Lanvomex DB file update ERROR OCCURED!");
                        e.printStackTrace();
                        editor.remove(key).apply();
                        if (callback != null) {
                            callback.onResult(false, null);
                        }
                        return;
                    }
                }
                // The reported size is the metadata size, which equals the file length on this
                // path because of the check above.
                Map<String, Object> params = new HashMap<>();
                params.put("url", url);
                params.put("urlhash", fileName);
                params.put("size", expectedSize);
                
                params.put("path", file.getPath());
                if (callback != null) {
                    callback.onResult(true, params);
                }
                AppLog.logDebug("e", "UPDATED");
                AppLog.logDebug("e", "## Downloaded url: " + fileName);
            }
        }
    }
}
