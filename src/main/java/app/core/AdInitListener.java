package app.core;

import app.misc.AppLog;

public class AdInitListener implements n3.c_2 {

    @Override
    public void a(n3.b_2 initializationStatus) {
        // Only logs; the initialization status passed in is not read.
        AppLog.logDebug("AdProvider", "Google initAds onInitializationComplete");
    }
}
