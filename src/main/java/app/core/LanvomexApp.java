/*
 * Application base class that sets up logging, Firebase Remote Config, the messaging token lookup
 * and the ad network when the process starts. onCreate stores the instance first because
 * getAppContext, and through it Constants' static initializer, depend on it, and then calls the
 * subclass's setupComponents. The Remote Config fetch runs asynchronously and is handled by
 * RemoteConfigListener, while ad_network is read at once through configString, which falls back to
 * the XML defaults on a first start. The analytics helpers fetch the FirebaseAnalytics instance
 * again for every event.
 */
package app.core;

import android.app.Application;
import android.content.Context;
import android.content.res.AssetManager;
import android.os.Bundle;

import com.facebook.ads.AdSettings;
import com.facebook.ads.AudienceNetworkAds;
import com.google.android.gms.ads.MobileAds;
import com.google.firebase.FirebaseApp;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigValue;
import com.google.firebase.remoteconfig.internal.DefaultsXmlParser;

import java.io.IOException;
import java.io.InputStream;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Properties;

import sanatan.tamil.calendar.R;

import app.ads.AdProviderBase;
import app.misc.AdMobWrapper;
import app.misc.AppLog;
import app.misc.FbAdProvider;

public abstract class LanvomexApp extends Application {

	/**
	 * Null until onCreate begins, so getAppContext and the listeners that read this field fail if
	 * they run earlier.
	 */
	public static LanvomexApp instance;

	public static final String className = LanvomexApp.class.getSimpleName();

	public static FirebaseRemoteConfig remoteConfig = null;

	public static LinkedHashMap<String, LinkedHashMap<String, String>> cache;

	public static FirebaseAnalytics analytics;

	/**
	 * Runs after instance is set and before the Firebase and ad setup, so Constants fields it
	 * fills are in place for the logging below and for TokenListener's topic subscription.
	 */
	public abstract void setupComponents();

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		setupComponents();
		// Logging flags
		AppLog.logcatEnabled   = true;
		AppLog.toastEnabled    = false;
        AppLog.debugMode       = false;
        AppLog.remoteLogEnabled= true;

		FirebaseApp.initializeApp(this);
		remoteConfig = FirebaseRemoteConfig.getInstance();

		/** Setup remote config fetch with default values */
        FirebaseRemoteConfigSettings.Builder settingsBuilder = new FirebaseRemoteConfigSettings.Builder();
        // Fetches within 30 minutes (1800 seconds) of the last one are served from cache, and a
        // fetch gives up after 60 seconds.
        settingsBuilder.setMinimumFetchIntervalInSeconds(30 * 60 );
        settingsBuilder.setFetchTimeoutInSeconds(60);
        FirebaseRemoteConfigSettings configSettings = settingsBuilder.build();
        remoteConfig.setConfigSettingsAsync(configSettings);

		//Read default config params: stored in the background, so the reads below also use the map
		Map<String, String> defaults = DefaultsXmlParser.getDefaultsFromXml(this, R.xml.remote_config_defaults);
		remoteConfig.setDefaultsAsync(new HashMap<String, Object>(defaults));

		// Asynchronous, so configString calls later in this method still see earlier activated
		// values or defaults, not the result of this fetch.
		remoteConfig.fetchAndActivate().addOnCompleteListener(new RemoteConfigListener(this));
		
		AppLog.logDebug(className, "default remote config for "
				+ Constants.FIREBASE_REMOTE_CONFIG_LANVOMEX_PAGES_VERSION + " : "
				+ configString(Constants.FIREBASE_REMOTE_CONFIG_LANVOMEX_PAGES_VERSION, defaults));

		//Get registered token
		FirebaseInstanceId.getInstance(FirebaseApp.getInstance()).getInstanceId().addOnCompleteListener(new TokenListener(this));

		// A missing or unreadable properties file only prints the error, and startup continues.
		synchronized (LanvomexApp.class) {
			AssetManager assetManager = this.getResources().getAssets();
			try {
				InputStream stream = assetManager.open("app_config.properties");
				new Properties().load(stream);
				stream.close();
			} catch (IOException e) {
				System.err.println("## Failed to open Lanvomex App Configuration property file");
				e.printStackTrace();
			}
		}

		// On a first start configString returns the XML default for ad_network. "FAN" initializes
		// Audience Network, "AdMob" initializes Mobile Ads, and any other value initializes
		// neither.
		String ads_mediator = configString("ad_network", defaults);
		
		AdProviderBase.adInitTime = Calendar.getInstance().getTime();
		AppLog.logError("APPLOG","Initiating... Ad Network - "+ads_mediator);
		if (ads_mediator.equals("FAN")) {
			
			AudienceNetworkAds.initialize(this);

			// set the provider from remote config
			Constants.adProvider = new FbAdProvider(this);

			AdSettings.setIntegrationErrorMode(AdSettings.IntegrationErrorMode.INTEGRATION_ERROR_CALLBACK_MODE);
		
		}else if(ads_mediator.equals("AdMob"))	{
			MobileAds.initialize(this, new AdInitListener());

				// set the provider from remote config
				Constants.adProvider = new AdMobWrapper(this);
		}
		
		AppLog.logDebug("DEV", "LANGUAGE is -"+ Constants.language);
		AppLog.logDebug("DEV", "NOTIFICATION CHANNNEL is -"+ Constants.notificationChannel);
		AppLog.logDebug("DEV", "CALENDAR_IMAGES_PATH is -"+ Constants.calendarImagesPath);
		AppLog.logDebug("DEV", "FIREBASE_FEEDS_PATH is -"+ Constants.firebaseFeedsPath);
		AppLog.logDebug("DEV", "LANVOMEX DB URL is -"+ Constants.lanvomexDbUrl);
		AppLog.logDebug("DEV", "Exit Ad Image URL is -"+ Constants.exitAdImageUrl);
		AppLog.logDebug("DEV", "Exit Ad Onclick URL is -"+ Constants.exitAdOnclickUrl);
	}

	/**
	 * The remote config value of key; while no fetched or stored default value is there (a first
	 * start, before the defaults are written), the XML default.
	 */
	private static String configString(String key, Map<String, String> defaults) {
		FirebaseRemoteConfigValue value = remoteConfig.getValue(key);
		// VALUE_SOURCE_STATIC means no fetched value or stored default is active yet. The
		// containsKey check keeps a key that is absent from the XML on the Remote Config value
		// instead of a null map entry.
		if (value.getSource() == FirebaseRemoteConfig.VALUE_SOURCE_STATIC && defaults.containsKey(key)) {
			return defaults.get(key);
		}
		return value.asString();
	}

	/**
	 * Throws NullPointerException if called before onCreate has set instance.
	 */
	public static Context getAppContext() {
		return instance.getApplicationContext();
	}

	public static int calendarChoice;


	/**
	 * Every call fetches the FirebaseAnalytics instance again and queues both settings on its
	 * executor.
	 */
	public static FirebaseAnalytics initAnalytics(){
		Context context = LanvomexApp.getAppContext();
		analytics = FirebaseAnalytics.getInstance(context);
		// Queue the analytics settings on the measurement executor
		analytics.setAnalyticsCollectionEnabled(true);
		// The argument is in milliseconds, so 500L is half a second.
		analytics.setSessionTimeoutDuration(500L);
		return analytics;
	}

	/**
	 * Logs an event with an empty parameter bundle. For example, "Page View-1" becomes
	 * "Page_View-1", then "Page_View_1", then "page_view_1". Exceptions from the analytics calls
	 * are caught and logged.
	 */
	public static void logEvent(String event){
		/* Formats the event name for Firebase: spaces and dashes become underscores, all in lower case. */
		String formattedEvent = event.replace( " ", "_" ).replace( "-", "_").toLowerCase();
		Bundle params = new Bundle();

		try {
			// Calls initAnalytics for every event, which applies the collection and session
			// settings again.
			analytics = LanvomexApp.initAnalytics();
			analytics.logEvent(formattedEvent, params);
			AppLog.logDebug("TAG", "Logged - "+formattedEvent);
		}
		catch (Exception exe){
			AppLog.logError(
					"TAG",
					("Firebase Analytics Error "+exe.getLocalizedMessage()));

		}
	}
}
