/*
 * Progress listener that MonthDownloadCheckHandler attaches to the month image download; it reads
 * the transferred byte count from each snapshot and changes no state.
 */
package app.calendar;

import android.app.ProgressDialog;

import com.google.firebase.storage.FileDownloadTask;
import com.google.firebase.storage.OnProgressListener;

public class DownloadProgressHandler implements OnProgressListener<FileDownloadTask.TaskSnapshot>
{
   public final DindarshikaFragment fragment;

   public DownloadProgressHandler(DindarshikaFragment fragment, ProgressDialog progressDialog){
      this.fragment = fragment;
   }

   @Override
   public void onProgress(FileDownloadTask.TaskSnapshot snapshot){
      // The progress is read but not shown.
      long bytesTransferred = snapshot.getBytesTransferred();
   }
}
