/*
 * Success listener for the metadata request made in DindarshikaFragment.onActivityCreated. It
 * compares the remote MD5 with the value stored under md5_<cacheKey>. When they differ, it
 * downloads the image to a _tmp file in cacheDir and passes the remote size and MD5 to
 * DownloadCompleteHandler for the final check, alongside the failure and progress handlers. When
 * they match, it only calls savePageVersion.
 */
package app.calendar;

import android.app.ProgressDialog;

import java.io.File;

import app.misc.AppUtils;
import app.misc.PrefsHelper;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.storage.FileDownloadTask;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageMetadata;
import com.google.firebase.storage.StorageReference;

public class MonthDownloadCheckHandler implements OnSuccessListener<StorageMetadata>{
   public final String monthDataUrl;
   public final DindarshikaFragment fragment;
   public final String cacheKey;

   public MonthDownloadCheckHandler(DindarshikaFragment fragment, String cacheKey, String monthDataUrl){
      this.fragment = fragment;
      this.cacheKey = cacheKey;
      this.monthDataUrl = monthDataUrl;
   }

   @Override
   public void onSuccess(StorageMetadata metadata){
      String md5 = metadata.getMd5Hash();
      long size = metadata.getSizeBytes();
      if (!PrefsHelper.getStringPref(this.fragment.context, "md5_" + this.cacheKey).equals(md5)) {
         // The remote image changed: download it to a temporary file first.
         StorageReference reference = FirebaseStorage.getInstance().getReferenceFromUrl(this.monthDataUrl);
         // The MD5 of the URL, the same value the fragment passed as cacheKey, so the saved file
         // and its md5_ preference use the key checked above.
         String fileName = AppUtils.md5Hash(this.monthDataUrl);
         ProgressDialog dialog = new ProgressDialog(fragment.context);
         // Downloading beside the cached file keeps the current image intact until
         // DownloadCompleteHandler's length check passes.
         File tempFile = new File(fragment.cacheDir, fileName + "_tmp");
         FileDownloadTask task = reference.getFile(tempFile);
         task.addOnSuccessListener(new DownloadCompleteHandler(fragment, size, tempFile, dialog, fileName, md5));
         task.addOnFailureListener(new DownloadFailureHandler(fragment));
         task.addOnProgressListener(new DownloadProgressHandler(fragment, dialog));
      } else {
         DindarshikaFragment.savePageVersion(this.fragment);
      }
   }
}
