package app.core;

import f5.i_2;

import app.misc.AppLog;
import app.misc.PrefsHelper;

public class RemoteConfigListener implements f5.d_2<Boolean> {

    public RemoteConfigListener(LanvomexApp app) {}

    @Override
    public void a(i_2<Boolean> task) {
        if (task.r()) {
            // The Boolean is only logged; the pages version is saved whether or not it is true.
            boolean updated = task.n();
            AppLog.logDebug(LanvomexApp.className, "Config params updated: " + updated);
            //Save new Pages version
            String v = LanvomexApp.remoteConfig.e(Constants.FIREBASE_REMOTE_CONFIG_LANVOMEX_PAGES_VERSION);
            PrefsHelper.putStringPref(LanvomexApp.instance, Constants.SHARED_PREF_REMOTE_PAGES_VERSION, v);
            AppLog.logDebug(LanvomexApp.className, "Remote Pages Version : " + v
                    + " SharedPref Pages Version " + PrefsHelper.getStringPref(LanvomexApp.instance, Constants.SHARED_PREF_REMOTE_PAGES_VERSION));

            AppLog.logDebug(LanvomexApp.className, "Firebase Remote Config Fetch and activate succeeded");
        } else {
            // On failure the stored pages version keeps its previous value.
            AppLog.logDebug(LanvomexApp.className, "Firebase Remote Config Fetch failed");
        }

    }
}
