/*
 * Fills the static configuration fields in AppUrls and Constants for the Tamil build when
 * setupComponents runs. Most Constants fields are copies of AppUrls values, so every AppUrls field
 * they read has to be assigned earlier in the method.
 */
package lanvomex.tamil;

import config.AppUrls;

import app.widget.DateTithiWidgetProvider2;
import app.core.Constants;

import lanvomex.tamil.activities.DashboardActivity;

public class LanvomexApp extends app.core.LanvomexApp {

    /**
     * Sets the values of the AppUrls and Constants variables for this app.
     */
    @Override
    public void setupComponents() {

        // This must be assigned before Constants.lanvomexDbUrl copies it below. If the copy moved
        // above this line, it would pick up the previous value.
        AppUrls.lanvomexDbUrl = "https://firebasestorage.googleapis.com/v0/b/YOUR_STORAGE_BUCKET/o/LanvomexTamil%2FDatabase%2Fpanchang_info_db?alt=media";

        // The exit-ad URLs fall back to the defaults held in AppUrls, and they are set here so
        // that the Constants copies below pick them up.
        AppUrls.exitAdImageUrl = AppUrls.defaultExitAdImageUrl;
        AppUrls.exitAdOnclickUrl = AppUrls.defaultExitAdOnclickUrl;
        Constants.language = "ta";
        Constants.notificationChannel = "ANDROID_LANVOMEX_TAMIL";
        Constants.calendarImagesPath =
                "https://firebasestorage.googleapis.com/v0/b/YOUR_STORAGE_BUCKET/o/LanvomexTamil%2FImages%2FAndroid%2F2022%2F";
        Constants.firebaseFeedsPath = "/LanvomexTamil/FeedsLive/";
        // From here on, Constants receives plain copies of AppUrls fields, so reassigning an
        // AppUrls field afterwards does not change these copies.
        Constants.lanvomexDbUrl = AppUrls.lanvomexDbUrl;
        Constants.exitAdImageUrl = AppUrls.exitAdImageUrl;
        Constants.exitAdOnclickUrl = AppUrls.exitAdOnclickUrl;
        Constants.feedUrl = AppUrls.feedUrl;
        Constants.calendarPages = AppUrls.calendarPages;
        Constants.panchangPages = AppUrls.panchangPages;
        Constants.monthNames = AppUrls.monthNames;
        Constants.dayNames = AppUrls.dayNames;
        Constants.tithiNames = AppUrls.tithiNames;
        // Constants stores class objects rather than names, which gives shared code the dashboard
        // activity and the widget provider class for this build.
        Constants.pageClass = DashboardActivity.class;
        Constants.widgetProviderClass = DateTithiWidgetProvider2.class;
        Constants.latitude = 13.0827;
        Constants.longitude = 80.2707;
        Constants.currentYear = 2023;
        Constants.previousYear = 2022;
        Constants.previousYearMonths = 3;
        Constants.startDate = "01012022";
        Constants.endDate = "31122023";
        Constants.appName = AppUrls.appName;
        Constants.appId = AppUrls.appId;

    }

}
