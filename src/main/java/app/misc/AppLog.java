/*
 * Static logging and toast helpers switched by global flags. Each log method writes to logcat and
 * to the Crashlytics log as its flags allow. The toast methods keep the latest toast in lastToast
 * so that cancelToast can close it.
 */
package app.misc;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

public class AppLog
{

    /**
     * Set by every toast method, even when the toast is not shown.
     */
    public static Toast lastToast;

    public static boolean logcatEnabled = true;
    public static boolean toastEnabled = true;
    public static boolean remoteLogEnabled = true;
    public static boolean debugMode = false;

    public static void logDebug(String tag, String data)
    {
        // In debug mode every message is logged under the single tag DLOG, so one logcat filter
        // catches all of them.
        if(debugMode)
        {
            tag="DLOG";
        }
        if( logcatEnabled )
        {
            Log.d(tag, data);
        }
        if( remoteLogEnabled )
        {
            // Only the message text goes to Crashlytics; the tag is dropped.
            FirebaseCrashlytics.getInstance().log( data );
        }
    }

    public static void logError(String tag, String data)
    {
        if(debugMode)
        {
            tag="DLOG";
        }
        if( logcatEnabled )
        {
            Log.e(tag, data);
        }
        if(remoteLogEnabled)
        {
            FirebaseCrashlytics.getInstance().log( data );
        }
    }

    public static void logInfo(String tag, String data)
    {
        if(debugMode)
        {
            tag="DLOG";
        }
        if( logcatEnabled )
        {
            Log.i(tag, data);
        }
        if(remoteLogEnabled)
        {
            FirebaseCrashlytics.getInstance().log( data );
        }
    }

    /**
     * Shown only when the global toastEnabled flag is set, unlike the other toast methods, which
     * take that decision as a parameter.
     */
    public static void showToast(Context context, String message)
    {
        lastToast = Toast.makeText( context, message, Toast.LENGTH_SHORT);
        if( toastEnabled )
        {
            lastToast.show();
        }
    }

    public static void showToastConditional(Context context, String message, boolean show )
    {
        lastToast = Toast.makeText( context, message, Toast.LENGTH_SHORT);
        if( show )
        {
            lastToast.show();
        }
    }

    public static void showToastResource(Context context, int message, boolean show)
    {
        lastToast = Toast.makeText( context, message, Toast.LENGTH_SHORT);
        if( show )
        {
            lastToast.show();
        }
        if( remoteLogEnabled )
        {
            // The resource id is resolved to its string so that the remote log records the text.
            FirebaseCrashlytics.getInstance().log( "Toast:" + context.getString(message) );
        }
    }

    public static void cancelToast() {
        try {
            // Any exception from this check is swallowed, so cancelToast never throws.
            if (lastToast != null && lastToast.getView().isShown()) {
                lastToast.cancel();
            }
        } catch (Exception ignored) {
        }
    }
}
