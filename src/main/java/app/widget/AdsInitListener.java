/*
 * Receives the Google Mobile Ads initialization callback and only writes a debug log. The status
 * goes unread, and the constructor keeps no reference to the activity.
 */
package app.widget;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import app.misc.AppLog;

import lanvomex.common.activities.LibDashboardActivity;

public class AdsInitListener implements OnInitializationCompleteListener {
    public AdsInitListener(LibDashboardActivity activity) {
    }

    @Override
    public void onInitializationComplete(InitializationStatus status) {
        AppLog.logDebug("LibDashboardActivity", "initAds onInitializationComplete");
    }
}
