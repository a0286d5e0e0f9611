/*
 * Handles a tap on a dashboard icon by position, with cases for positions 0 to 9. Each case logs
 * an analytics event, then starts an activity, shows a dialog by id, opens the videos page, or
 * sends the shop link to a browser. Taps that start DindarshikaActivity or a ListViewActivity also
 * raise the shared BaseActivity ad counters and may attach an interstitial first. Cases 3, 4, 5
 * and 8 put the default icon back in place of the one ImageRefreshCallback swapped in. Every tap
 * ends with an adapter refresh.
 */
package app.widget;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import java.net.URL;
import java.util.Objects;

import app.core.Constants;
import app.core.LanvomexApp;
import app.home.IconAdapter;
import app.misc.AppLog;
import app.misc.ReenableViewRunnable;
import app.misc.PrefsHelper;

import lanvomex.common.activities.DindarshikaActivity;
import lanvomex.common.activities.LibDashboardActivity;
import lanvomex.common.activities.ListViewActivity;

import sanatan.tamil.calendar.R;

// Click listener for dashboard icons
public class DashboardItemClickListener implements IconAdapter.IconClickCallback {
    public final LibDashboardActivity activity;

    public DashboardItemClickListener(LibDashboardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(View view, int position) {
        LibDashboardActivity dashboard = this.activity;
        Objects.requireNonNull(dashboard);

        Intent listIntent = new Intent(dashboard, ListViewActivity.class);
        // The view is disabled at once, so a second tap during the 1000 ms before
        // ReenableViewRunnable runs does not reach this listener.
        view.setEnabled(false);
        view.postDelayed(new ReenableViewRunnable(view), 1000L);

        Intent dindarshikaIntent;
        switch(position) {
            case 0:
                LanvomexApp.logEvent("Dindarshika");
                dindarshikaIntent = new Intent(dashboard.context, DindarshikaActivity.class);
                dindarshikaIntent.putExtra("choice", 0);
                // Both counters go up before shouldShowAd("Interstitial") is called, here and in
                // cases 2 to 4.
                BaseActivity.interstitialCount += 1;
                BaseActivity.bannerCount += 1;
                if (BaseActivity.shouldShowAd("Interstitial")) {
                    // attach() shows the ad before the activity starts.
                    dashboard.interstitialAd.attach();
                }

                dashboard.startActivity(dindarshikaIntent);
                break;
            case 1:
                LanvomexApp.logEvent("Muhurt Dialog");
                dashboard.showDialog(1);
                // Case 1 raises the counters but never calls shouldShowAd, so no interstitial is
                // attached for this dialog.
                BaseActivity.interstitialCount += 1;
                BaseActivity.bannerCount += 1;
                break;
            case 2:
                LanvomexApp.logEvent("Lanvomex");
                dindarshikaIntent = new Intent(dashboard.context, DindarshikaActivity.class);
                // Same target as case 0, but with choice 5.
                dindarshikaIntent.putExtra("choice", 5);
                BaseActivity.interstitialCount += 1;
                BaseActivity.bannerCount += 1;
                if (BaseActivity.shouldShowAd("Interstitial")) {
                    dashboard.interstitialAd.attach();
                }

                dashboard.startActivity(dindarshikaIntent);
                break;
            case 3:
                LanvomexApp.logEvent("Festivals");
                listIntent.putExtra("section", "festivals");
                listIntent.putExtra("title_id", "2131755155");
                listIntent.putExtra("url", PrefsHelper.getStringPref(dashboard.context, "base_feed_URL") + dashboard.getString(R.string.festivals_url));
                BaseActivity.interstitialCount += 1;
                BaseActivity.bannerCount += 1;
                if (BaseActivity.shouldShowAd("Interstitial")) {
                    dashboard.interstitialAd.attach();
                }

                dashboard.startActivity(listIntent);
                // Resets the static iconIds slot to the default id, undoing the newIconIds swap
                // made by ImageRefreshCallback, and sets btn_4 directly on the tapped view.
                LibDashboardActivity.iconIds[position] = dashboard.defaultIconIds[position];
                ((ImageView)view).setImageDrawable(dashboard.getDrawable(R.drawable.btn_4));
                break;
            case 4:
                LanvomexApp.logEvent("Jyotish Shashta");
                listIntent.putExtra("section", "jyotishshastra");
                listIntent.putExtra("title_id", "2131755181");
                listIntent.putExtra("url", PrefsHelper.getStringPref(dashboard.context, "base_feed_URL") + dashboard.getString(R.string.jyotish_shashtra_url));
                BaseActivity.interstitialCount += 1;
                BaseActivity.bannerCount += 1;
                if (BaseActivity.shouldShowAd("Interstitial")) {
                    dashboard.interstitialAd.attach();
                }

                dashboard.startActivity(listIntent);
                LibDashboardActivity.iconIds[position] = dashboard.defaultIconIds[position];
                ((ImageView)view).setImageDrawable(dashboard.getDrawable(R.drawable.btn_5));
                break;
            case 5:
                LanvomexApp.logEvent("Adhyatma Dialog");
                dashboard.showDialog(4);
                LibDashboardActivity.iconIds[position] = dashboard.defaultIconIds[position];
                ((ImageView)view).setImageDrawable(dashboard.getDrawable(R.drawable.btn_6));
                break;
            case 6:
                LanvomexApp.logEvent("Aaptkal Dialog");
                dashboard.showDialog(3);
                // Position 6 is the cell that DashboardSpanSizeLookup widens to 3 spans.
                break;
            case 7:
                LanvomexApp.logEvent("Dharmashikshan Videos");
                dashboard.openVideosPage();
                break;
            case 8:
                LanvomexApp.logEvent("Rashtra Dharma Rakshan Dailog");
                dashboard.showDialog(5);
                LibDashboardActivity.iconIds[position] = dashboard.defaultIconIds[position];
                ((ImageView)view).setImageDrawable(dashboard.getDrawable(R.drawable.btn_8));
                break;
            case 9:
                LanvomexApp.logEvent("Sanatan GranthSampada");
                // appVersionName and the language code are appended as they are, as tracking query
                // parameters.
                String shopUrl = dashboard.getResources().getString(R.string.sanatan_shop_url)
                        + "?utm_source=androidapp" + dashboard.appVersionName
                        + "&utm_medium=dashboard.icon&utm_campaign=" + Constants.language + ".lanvomex";
                boolean valid;

                // new URL throws MalformedURLException for an unknown protocol, and toURI throws
                // URISyntaxException for characters a URI cannot hold. Either exception leads to
                // the INVALID URL toast instead of a launch.
                try {
                    (new URL(shopUrl)).toURI();
                    valid = true;
                } catch (Exception ignored) {
                    valid = false;
                }

                if (valid) {
                    Intent browserIntent = new Intent("android.intent.action.VIEW");
                    browserIntent.setData(Uri.parse(shopUrl));
                    // Giving the package name as the browser application id lets a browser that
                    // honours this extra reuse one tab for this app.
                    browserIntent.putExtra("com.android.browser.application_id", dashboard.context.getPackageName());
                    dashboard.startActivity(browserIntent);
                } else {
                    AppLog.showToast(dashboard.context, "INVALID URL");
                }
        }

        // Runs after every tap, including positions with no case, so the grid redraws from the
        // current iconIds.
        dashboard.dashboardAdapter.notifyDataSetChanged();
    }
}
