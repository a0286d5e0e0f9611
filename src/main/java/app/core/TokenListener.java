package app.core;

import android.util.Log;

import com.google.firebase.messaging.FirebaseMessaging;

import f5.i_2;

import app.misc.AppLog;
import app.misc.PrefsHelper;

import s7.j_2;

import x6.q0_2;

public class TokenListener implements f5.d_2<j_2> {

    public TokenListener(LanvomexApp app) {}

    @Override
    public void a(i_2<j_2> task) {
        // On failure the token is neither stored nor used, and no topic subscription happens.
        if (! task.r()) {
            String tag = "TAG";
            Exception e = task.m();
            // The warning uses the DLOG tag in debug mode and TAG otherwise.
            if (AppLog.debugMode) {
                tag = "DLOG";
            }
            if (AppLog.logcatEnabled) {
                Log.w(tag, "getInstanceId failed", e);
            }
            if (AppLog.remoteLogEnabled) {
                t6.c_2.a().b("getInstanceId failed");
            }
            return;
        }

        // Get new Instance ID token
        String token = task.n().a();
        
        // Log
        String msg = "Got registered token: " + token;
        AppLog.logDebug("TAG", msg);

        // Put token into shared prefs
        PrefsHelper.putStringPref(LanvomexApp.instance, "token", token);

        // Subscribe to notification channel
        FirebaseMessaging fm;
        // getInstance is called while holding the FirebaseMessaging class lock.
        synchronized (FirebaseMessaging.class) {
            fm = FirebaseMessaging.getInstance(k6.c_2.b());
        }
        // Uses whatever value is current at callback time; Constants starts it as an empty string.
        String channel = Constants.notificationChannel;
        fm.b.s(new q0_2(channel, 1));
    }
}
