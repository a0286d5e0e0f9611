/*
 * Holds app-wide mutable static settings and lookup arrays that other classes read and assign.
 * LanvomexApp.onCreate assigns adProvider from the ad_network config value and logs several of the
 * string fields. Until something assigns them, fields hold empty strings, empty arrays, null or
 * the fixed starting values below.
 */
package app.core;

import android.preference.PreferenceManager;

import app.calendar.MonthPage;
import app.lanvomex.DetachableView;

public class Constants {

    public static String notificationChannel = "";
    public static String language            = ""; 
    public static String firebaseFeedsPath   = "";
    public static String calendarImagesPath  = "";

    /**
     * Remote Config key whose active value RemoteConfigListener copies into shared preferences
     * under SHARED_PREF_REMOTE_PAGES_VERSION.
     */
    public static final String FIREBASE_REMOTE_CONFIG_LANVOMEX_PAGES_VERSION = "lanvomex_pages_version";
    public static final String SHARED_PREF_REMOTE_PAGES_VERSION = "pages_version";

    public static double latitude  = 19.0760;
    public static double longitude = 72.8777;

    public static Class<?> pageClass;
    public static Class<?> widgetProviderClass;

    /**
     * Set in LanvomexApp.onCreate to an FbAdProvider for "FAN" or an AdMobWrapper for "AdMob"; it
     * stays null for any other ad_network value.
     */
    public static DetachableView adProvider;

    public static String appName;
    public static String appId;

    /**
     * Empty arrays rather than null, so a read before they are filled sees length zero instead of
     * failing.
     */
    public static MonthPage[] calendarPages = {};
    public static MonthPage[] panchangPages = {};
    public static String[] monthNames = {};
    public static String[] dayNames = {};
    public static String[] tithiNames = {};
    public static int currentYear = 2023;
    public static int previousYear = 2022;
    public static int previousYearMonths = 0;
    public static String locationConsentKey = "Location2020";
    public static String startDate = "01102022";
    public static String endDate = "31122023";

    public static String exitAdImageUrl;
    public static String exitAdOnclickUrl;
    public static String feedUrl;

    public static String lanvomexDbUrl;

    /** File name of the day database, in assets and in the databases folder. */
    public static String dbName = "lanvomex_info_db";

    static {
        // getAppContext dereferences LanvomexApp.instance, so this class must not load before
        // LanvomexApp.onCreate sets it.
        PreferenceManager.getDefaultSharedPreferences(LanvomexApp.getAppContext()).getString("images_URL", calendarImagesPath);
    }
}
