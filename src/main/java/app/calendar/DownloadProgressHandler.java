package app.calendar;

import android.app.ProgressDialog;

import storage.ProgressListener;
import storage.StorageController;

/**
 * Receives progress snapshots while a month's image downloads.
 */
public class DownloadProgressHandler implements ProgressListener
{
   public final DindarshikaFragment fragment;

   public DownloadProgressHandler(DindarshikaFragment fragment, ProgressDialog progressDialog){
      this.fragment = fragment;
   }

   @Override
   public void onProgress(Object obj){
      // The progress is read but not shown.
      StorageController.StorageSnapshot snapshot = (StorageController.StorageSnapshot) obj;
      long bytesTransferred = snapshot.bytesTransferred;
   }
}
