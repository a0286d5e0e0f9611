/*
 * Callback that LanvomexApp passes to MobileAds.initialize when the ad network is AdMob; on
 * completion it writes one debug log line and ignores the status.
 */
package app.core;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import app.misc.AppLog;

public class AdInitListener implements OnInitializationCompleteListener {

    @Override
    public void onInitializationComplete(InitializationStatus initializationStatus) {
        AppLog.logDebug("AdProvider", "Google initAds onInitializationComplete");
    }
}
