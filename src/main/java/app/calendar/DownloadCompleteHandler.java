/*
 * Finishes a download started by MonthDownloadCheckHandler. When the temporary file's length
 * equals the size from the storage metadata, it moves the file into cacheDir under the URL's MD5
 * name, shows it if the fragment is visible, then stores the new MD5 and calls savePageVersion. On
 * a length mismatch it changes no file or preference, so the next metadata check still sees the
 * old MD5 and downloads again.
 */
package app.calendar;

import android.app.ProgressDialog;
import android.net.Uri;

import java.io.File;

import app.misc.PrefsHelper;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.storage.FileDownloadTask;

public class DownloadCompleteHandler implements OnSuccessListener<FileDownloadTask.TaskSnapshot>
{
   public final DindarshikaFragment fragment;
   public final long downloadLength;
   public final File tempFile;
   public final String fileName;
   public final String md5;

   public DownloadCompleteHandler(DindarshikaFragment fragment, long downloadLength, File tempFile, ProgressDialog progressDialog, String fileName, String md5){
      this.fragment = fragment;
      this.downloadLength = downloadLength;
      this.tempFile = tempFile;
      this.fileName = fileName;
      this.md5 = md5;
   }

   @Override
   public void onSuccess(FileDownloadTask.TaskSnapshot snapshot){
      if (this.downloadLength != this.tempFile.length()) {
         return;
      }
      final File outputFile = new File(fragment.cacheDir, this.fileName);
      // Removes the older cached image before the rename puts the new one under the same name.
      if (outputFile.exists()) {
         outputFile.delete();
      }
      this.tempFile.renameTo(outputFile);
      // Only reload the image while the fragment is shown.
      if (fragment.isVisible()) {
         fragment.loadImage(Uri.fromFile(outputFile));
      }

      PrefsHelper.putStringPref(fragment.context, "md5_" + this.fileName, this.md5);
      DindarshikaFragment.savePageVersion(this.fragment);
   }
}
