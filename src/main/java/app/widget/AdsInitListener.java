package app.widget;

import java.util.LinkedHashMap;

import app.ads.AdsInitCallback;
import app.ads.AdsInitStatus;
import app.misc.AppLog;

import lanvomex.common.activities.LibDashboardActivity;

/**
 * Only logs that ad initialisation finished; the activity argument is not kept.
 */
public class AdsInitListener implements AdsInitCallback {
    public AdsInitListener(LibDashboardActivity activity) {
    }

    @Override
    public void onInitialized(AdsInitStatus status) {
        LinkedHashMap<String, LinkedHashMap<String, String>> categories = LibDashboardActivity.drawerCategories;
        AppLog.logDebug("LibDashboardActivity", "initAds onInitializationComplete");
    }
}
