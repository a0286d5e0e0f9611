/*
 * Completion handler for the fetchAndActivate task started in BaseActivity.onCreate. It takes the
 * pages version from the static BaseActivity.remoteConfig rather than from the task result. It
 * writes the preference with the host's activity field as the Context.
 */
package app.widget;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import app.misc.AppLog;
import app.misc.PrefsHelper;

/**
 * On success, stores the remote lanvomex_pages_version as the pages_version preference; on failure
 * that preference keeps its previous value.
 */
public class RemoteConfigFetchCallback implements OnCompleteListener<Boolean> {

    public final BaseActivity host;

    public RemoteConfigFetchCallback(BaseActivity host) {
        this.host = host;
    }

    @Override
    public void onComplete(@NonNull Task<Boolean> task) {

        if (task.isSuccessful()) {
            // True when newly fetched values were activated; the preference is written whether it
            // is true or false.
            boolean updated = task.getResult();
            AppLog.logDebug("b", "Config params updated: " + updated);
            // Read after activation, so this is the fetched value, or the XML default if the key
            // is not set remotely.
            String newLanvomexPagesVersion = BaseActivity.remoteConfig.getString("lanvomex_pages_version");
            PrefsHelper.putStringPref(host.activity, "pages_version", newLanvomexPagesVersion);
            // Read back only for the log line below.
            String lanvomexPagesVersionSharedPref = PrefsHelper.getStringPref(host.activity, "pages_version");
            AppLog.logDebug("b", "Remote Pages Version : " + newLanvomexPagesVersion +
                    " SharedPref Pages Version " + lanvomexPagesVersionSharedPref);
            AppLog.logDebug("b", "Firebase Remote Config Fetch and activate succeeded");
        } else {
            AppLog.logDebug("b", "Firebase Remote Config Fetch failed");
        }
    }
}
