/*
 * Base activity that decides when ads may be shown and sets up Firebase Remote Config.
 * shouldShowAd is a static gate that reads ad_network from LanvomexApp.remoteConfig and checks the
 * shared static counters. Each onCreate replaces the static remoteConfig, applies fetch settings
 * and XML defaults, and starts an asynchronous fetchAndActivate. RemoteConfigFetchCallback handles
 * the result, using this activity's activity field as context. onResume initialises analytics and
 * logs the screen class and action bar title.
 */
package app.widget;

import android.content.Context;
import android.os.Bundle;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

import app.core.LanvomexApp;

import app.misc.AppLog;

import sanatan.tamil.calendar.R;

/**
 * Base activity that ensures that the ads are only shown depending on the situation
 */
public abstract class BaseActivity extends AppCompatActivity {

    /**
     * Shared by every activity; shouldShowAd resets it to 0 once it reaches 4 or more and an
     * interstitial is allowed.
     */
    public static int interstitialCount = 0;
    /**
     * Checked only when ad_network is fan; admob banners ignore it.
     */
    public static int bannerCount = 0;
    /**
     * Replaced on every onCreate, and RemoteConfigFetchCallback reads the activated value from it.
     */
    public static FirebaseRemoteConfig remoteConfig;

    /**
     * Set to this in onCreate so the fetch callback has a Context for preference writes.
     */
    public Context activity;

    /**
     * Returns false for any type other than interstitial or banner, or any other network. Example:
     * type interstitial, ad_network admob, interstitialCount 5 gives a count of 0 and true.
     */
    public static boolean shouldShowAd(String type) {
        boolean result = false;
        if ("interstitial".equalsIgnoreCase(type)) {
            if ("fan".equalsIgnoreCase(LanvomexApp.remoteConfig.getString("ad_network").toLowerCase()) ||
                    "admob".equalsIgnoreCase(LanvomexApp.remoteConfig.getString("ad_network").toLowerCase())) {
                if (interstitialCount >= 4) {
                    interstitialCount = 0;
                    result = true;
                }
            }
        } else {
            if ("banner".equalsIgnoreCase(type)) {
                if ("fan".equalsIgnoreCase(LanvomexApp.remoteConfig.getString("ad_network").toLowerCase())) {
                    if (bannerCount >= 4) {
                        bannerCount = 0;
                        result = true;
                    }
                } else if ("admob".equalsIgnoreCase(LanvomexApp.remoteConfig.getString("ad_network").toLowerCase())) {
                    // Admob banners are allowed on every call, with no counter.
                    result = true;
                }
            }
        }
        return result;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        activity = this;
        // [START get_remote_config_instance]
        remoteConfig = FirebaseRemoteConfig.getInstance();
        // [END get_remote_config_instance]

        // Fetch at most every 30 minutes, with a 60 second fetch timeout.
        FirebaseRemoteConfigSettings.Builder builder = new FirebaseRemoteConfigSettings.Builder();
        // 1800 seconds.
        builder.setMinimumFetchIntervalInSeconds(3600 / 2);
        builder.setFetchTimeoutInSeconds(60);
        FirebaseRemoteConfigSettings configSettings = builder.build();
        remoteConfig.setConfigSettingsAsync(configSettings);

        // Load the in-app defaults from XML and store them as the default config.
        remoteConfig.setDefaultsAsync(R.xml.remote_config_defaults);

        // Bound to this activity, so the listener is tied to its lifecycle.
        remoteConfig.fetchAndActivate().addOnCompleteListener(this,
                new RemoteConfigFetchCallback(this));
        // The fetch has not finished yet, so this is the default or previously activated value.
        String baseLanvomexPagesVersion = remoteConfig.getString("lanvomex_pages_version");
        AppLog.logDebug("b", "default remote config for lanvomex_pages_version : "
                + baseLanvomexPagesVersion);
    }

    @Override
    public void onResume() {
        CharSequence screenTitle = null;
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            if (actionBar.getTitle() != null) {
                screenTitle = actionBar.getTitle().toString();
            }

        }
        // [START set_current_screen]
        LanvomexApp.initAnalytics();
        // [END set_current_screen]
        AppLog.logDebug("b", "setCurrentScreen: " + getClass().getSimpleName() +
                " Page title: " + (screenTitle));
        super.onResume();
    }
}
