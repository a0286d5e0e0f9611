package app.widget;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.google.firebase.remoteconfig.internal.ConfigContainer;

import java.util.Map;

import app.core.LanvomexApp;

import app.misc.AppLog;

import o4.te;

import org.json.JSONException;

import sanatan.tamil.calendar.R;

/**
 * Base activity that ensures that the ads are only shown depending on the situation
 */
public abstract class BaseActivity extends e.j_2 {

    /**
     * Static, so the counts are shared by every activity; shouldShowAd resets a count to 0 only
     * when it returns true.
     */
    public static int interstitialCount = 0;
    public static int bannerCount = 0;
    public static l8.c_2 remoteConfig;

    public Context activity;

    /**
     * Interstitials need ad_network fan or admob and interstitialCount at least 4. Banners need
     * admob, or fan with bannerCount at least 4. For example, a count of 5 returns true and resets
     * it to 0; any other type or network returns false.
     */
    public static boolean shouldShowAd(String type) {
        boolean result = false;
        if ("interstitial".equalsIgnoreCase(type)) {
            if ("fan".equalsIgnoreCase(LanvomexApp.remoteConfig.e("ad_network").toLowerCase()) ||
                    "admob".equalsIgnoreCase(LanvomexApp.remoteConfig.e("ad_network").toLowerCase())) {
                if (interstitialCount >= 4) {
                    interstitialCount = 0;
                    result = true;
                }
            }
        } else {
            if ("banner".equalsIgnoreCase(type)) {
                if ("fan".equalsIgnoreCase(LanvomexApp.remoteConfig.e("ad_network").toLowerCase())) {
                    if (bannerCount >= 4) {
                        bannerCount = 0;
                        result = true;
                    }
                } else if ("admob".equalsIgnoreCase(LanvomexApp.remoteConfig.e("ad_network").toLowerCase())) {
                    result = true;
                }
            }
        }
        return result;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // RemoteConfigFetchCallback uses this field as its preferences context, so it is set
        // before the fetch starts.
        activity = this;
        // [START get_remote_config_instance]
        remoteConfig = l8.c_2.d();
        // [END get_remote_config_instance]

        // Fetch at most every 30 minutes, with a 60 second fetch timeout.
        l8.h_2.b_2 builder = new l8.h_2.b_2();
        // 3600 / 2 = 1800 seconds.
        builder.c(3600 / 2);
        builder.b(60);
        l8.h_2 configSettings = builder.a();
        // This local shadows the static field but refers to the same object.
        l8.c_2 remoteConfig = BaseActivity.remoteConfig;
        f5.l_2.c(remoteConfig.c, new te(remoteConfig, configSettings));

        // Load the in-app defaults from XML and store them as the default config.
        Map<String, String> defaultConfigValues = p.a_2.d(remoteConfig.a, R.xml.remote_config_defaults);
        ConfigContainer rawValues;
        try {
            ConfigContainer.Builder builder2 = ConfigContainer.newBuilder();
            builder2.replaceConfigsWith(defaultConfigValues);
            rawValues = builder2.build();
            remoteConfig.f.d(rawValues, true).s(l8.a_2.e);
        } catch (JSONException e) {
            Log.e("FirebaseRemoteConfig", "The provided defaults map could not be processed.", e);
            // The defaults are then not stored; onCreate still carries on with the fetch.
            f5.l_2.e(null);
        }

        remoteConfig.a().c(this,
                new RemoteConfigFetchCallback(this));
        // Read right after starting the fetch, so the logged value may come before this fetch's
        // result.
        String baseLanvomexPagesVersion = remoteConfig.e("lanvomex_pages_version");
        AppLog.logDebug("b", "default remote config for lanvomex_pages_version : "
                + baseLanvomexPagesVersion);
    }

    @Override
    public void onResume() {
        // Stays null without an action bar or title, and the log then prints "null".
        CharSequence screenTitle = null;
        e.a_2 actionBar = w();
        if (actionBar != null) {
            if (actionBar.f() != null) {
                screenTitle = actionBar.f().toString();
            }

        }
        // [START set_current_screen]
        LanvomexApp.initAnalytics();
        // [END set_current_screen]
        AppLog.logDebug("b", "setCurrentScreen: " + getClass().getSimpleName() +
                " Page title: " + (screenTitle));
        // super.onResume runs after the analytics call and the log.
        super.onResume();
    }
}
