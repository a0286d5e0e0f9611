/*
 * Completion callback for LanvomexApp's Remote Config fetchAndActivate. On success it copies the
 * active pages version into shared preferences and logs it back; on failure it only logs.
 */
package app.core;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import app.misc.AppLog;
import app.misc.PrefsHelper;

public class RemoteConfigListener implements OnCompleteListener<Boolean> {

    /**
     * The app argument is not stored; the callback reads LanvomexApp's static instance and
     * remoteConfig instead.
     */
    public RemoteConfigListener(LanvomexApp app) {}

    @Override
    public void onComplete(@NonNull Task<Boolean> task) {
        if (task.isSuccessful()) {
            // True only when this fetch activated new values, but the pages version is saved in
            // both cases because getString returns whatever is active now.
            boolean updated = task.getResult();
            AppLog.logDebug(LanvomexApp.className, "Config params updated: " + updated);
            //Save new Pages version
            String pagesVersion = LanvomexApp.remoteConfig.getString(Constants.FIREBASE_REMOTE_CONFIG_LANVOMEX_PAGES_VERSION);
            PrefsHelper.putStringPref(LanvomexApp.instance, Constants.SHARED_PREF_REMOTE_PAGES_VERSION, pagesVersion);
            AppLog.logDebug(LanvomexApp.className, "Remote Pages Version : " + pagesVersion
                    + " SharedPref Pages Version " + PrefsHelper.getStringPref(LanvomexApp.instance, Constants.SHARED_PREF_REMOTE_PAGES_VERSION));

            AppLog.logDebug(LanvomexApp.className, "Firebase Remote Config Fetch and activate succeeded");
        } else {
            AppLog.logDebug(LanvomexApp.className, "Firebase Remote Config Fetch failed");
        }

    }
}
