/*
 * Handles the result of the Firebase instance ID lookup started in LanvomexApp.onCreate. On
 * failure it reports according to AppLog's flags and returns. On success it stores the token in
 * shared preferences under "token" and subscribes to the topic named by
 * Constants.notificationChannel.
 */
package app.core;

import android.util.Log;

import com.google.firebase.messaging.FirebaseMessaging;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.iid.InstanceIdResult;

import app.misc.AppLog;
import app.misc.PrefsHelper;

public class TokenListener implements OnCompleteListener<InstanceIdResult> {

    public TokenListener(LanvomexApp app) {}

    @Override
    public void onComplete(@NonNull Task<InstanceIdResult> task) {
        // The exception goes to logcat under DLOG in debug mode and under TAG otherwise;
        // Crashlytics only gets a fixed message.
        if (! task.isSuccessful()) {
            String tag = "TAG";
            Exception e = task.getException();
            if (AppLog.debugMode) {
                tag = "DLOG";
            }
            if (AppLog.logcatEnabled) {
                Log.w(tag, "getInstanceId failed", e);
            }
            if (AppLog.remoteLogEnabled) {
                FirebaseCrashlytics.getInstance().log("getInstanceId failed");
            }
            return;
        }

        // Get new Instance ID token
        String token = task.getResult().getToken();
        
        // Log
        String msg = "Got registered token: " + token;
        AppLog.logDebug("TAG", msg);

        // Put token into shared prefs
        PrefsHelper.putStringPref(LanvomexApp.instance, "token", token);

        // Subscribe to notification channel
        FirebaseMessaging messaging;
        synchronized (FirebaseMessaging.class) {
            messaging = FirebaseMessaging.getInstance();
        }
        // Uses the value notificationChannel holds when the token arrives, so it must be assigned
        // before this task completes.
        messaging.subscribeToTopic(Constants.notificationChannel);
    }
}
