/*
 * Click listener for the splash screen that cancels any toast shown through AppLog and goes
 * straight on to the main activity through SplashScreen.startMainActivity.
 */
package app.widget;

import android.view.View;

import app.misc.AppLog;

import lanvomex.common.activities.SplashScreen;

/**
 * Click listener on the splash activity.
 */
public final class SplashClickListener implements View.OnClickListener {
    public final SplashScreen splash;

    public SplashClickListener(SplashScreen splash) {
        this.splash = splash;
    }

    @Override
    public final void onClick(View v) {
        // Start main activity.
        AppLog.logDebug("SplashScreen", "Clicked");
        AppLog.cancelToast();
        splash.startMainActivity();
    }
}
