/*
 * Failure listener for the metadata request; only a StorageException with ERROR_OBJECT_NOT_FOUND
 * is acted on, and other error codes are ignored.
 */
package app.calendar;

import app.misc.AppLog;
import app.misc.PrefsHelper;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.firebase.storage.StorageException;

public class MonthLoadErrorHandler implements OnFailureListener
{
   public final DindarshikaFragment fragment;
   public final String cacheKey;

   public MonthLoadErrorHandler(DindarshikaFragment fragment, String cacheKey){
      this.fragment = fragment;
      this.cacheKey = cacheKey;
   }

   @Override
   public void onFailure(Exception e){
      int errCode = ((StorageException) e).getErrorCode();
      if (errCode == StorageException.ERROR_OBJECT_NOT_FOUND) {
         AppLog.logDebug(DindarshikaFragment.TAG, "Received 404 For Month " + this.fragment.monthTitle);
         DindarshikaFragment.savePageVersion(this.fragment);
         // Must follow savePageVersion, which sets this flag to true; clearing it stops
         // onActivityCreated from resetting the MD5 for a month that has no remote image.
         PrefsHelper.putBooleanPref(this.fragment.context, "200_" + this.cacheKey, Boolean.FALSE);
      }
   }
}
