/*
 * Logs a failed month image download and changes nothing else, so the stored MD5 still differs and
 * the next metadata check downloads again.
 */
package app.calendar;

import app.misc.AppLog;
import com.google.android.gms.tasks.OnFailureListener;

public class DownloadFailureHandler implements OnFailureListener
{
   public final DindarshikaFragment fragment;

   public DownloadFailureHandler(DindarshikaFragment fragment){
      this.fragment = fragment;
   }

   @Override
   public void onFailure(Exception e){
      AppLog.logDebug(DindarshikaFragment.TAG, "Download Failed for" + this.fragment.monthTitle);
   }
}
