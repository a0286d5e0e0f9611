/*
 * Runs the dashboard for the Tamil build: it builds a muhurt menu and a videos menu as option
 * dialogs and routes navigation-drawer taps to in-app list screens or external links. initSubclass
 * must run before either dialog is created, because onCreateDialog reads the helpers it stores in
 * fields. openVideosPage reaches the videos menu through showDialog(2) and onCreateDialog. Drawer
 * handling matches the tapped item's title against the inherited drawerCategories map, collects
 * extras in a Bundle and then picks the final Intent from the chosen name.
 */
package lanvomex.tamil.activities;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Browser;
import android.view.Gravity;
import android.view.MenuItem;

import androidx.drawerlayout.widget.DrawerLayout;

import app.core.LanvomexApp;
import app.core.Constants;

import java.util.Set;

import app.misc.AppLog;
import app.misc.ListDialogHelper;
import app.misc.PrefsHelper;

import lanvomex.common.activities.DindarshikaActivity;
import lanvomex.common.activities.LibDashboardActivity;
import lanvomex.common.activities.ListDetailsDirectActivity;
import lanvomex.common.activities.ListViewActivity;

import sanatan.tamil.calendar.R;

public class DashboardActivity extends LibDashboardActivity {

    /**
     * Created in initSubclass and returned by onCreateDialog for dialog id 1; it stays null until
     * initSubclass has run.
     */
    public ListDialogHelper shubhdinMuhurtMenu = null;
    /**
     * Same lifecycle as shubhdinMuhurtMenu, but it is returned for dialog id 2.
     */
    public ListDialogHelper videosMenu = null;

    @Override
    public void initSubclass() {

        // Muhurt options dialog.
        shubhdinMuhurtMenu = new ListDialogHelper(this, 1);
        // The values 1 and 2 passed last here are the option numbers that the listener below
        // handles.
        shubhdinMuhurtMenu.addItem(getResources(), R.string.shubh_days, R.drawable.ic_swastik, 1);
        shubhdinMuhurtMenu.addItem(getResources(), R.string.anya_muhurt, R.drawable.ic_swastik, 2);

        shubhdinMuhurtMenu.itemListener = new ListDialogHelper.OnItemClickListener() {

            @Override
            public void onItemClick(final int selectedOption) {
                // Declared final without an initializer, so each case assigns it exactly once, and
                // an unmatched option leaves the switch without starting anything.
                final Intent intent;

                switch (selectedOption) {
                    case 1:
                        LanvomexApp.logEvent("Shubh Muhurt");
                        intent = new Intent(DashboardActivity.this, ListDetailsDirectActivity.class);
                        intent.putExtra("section", "shubhdin");
                        // title_id is passed as a string of digits, not as an int.
                        intent.putExtra("title_id", "2131755328");
                        startActivity(intent);
                        break;

                    case 2:
                        LanvomexApp.logEvent("Anya Muhurt");
                        intent = new Intent(DashboardActivity.this, ListViewActivity.class);
                        intent.putExtra("section", "anyamuhurt");
                        intent.putExtra("title_id", "2131755080");
                        // The list URL joins the stored base_feed_URL preference with a
                        // section-specific path string.
                        intent.putExtra("url", PrefsHelper.getStringPref(getApplicationContext(), "base_feed_URL") + getString(R.string.anya_muhurt_url));
                        startActivity(intent);
                        break;

                }
            }
        };

        // Video options dialog.
        videosMenu = new ListDialogHelper(this, 2);
        videosMenu.addItem(getResources(), R.string.v_naamsatsang, R.drawable.ic_swastik, 1);
        videosMenu.addItem(getResources(), R.string.v_bhavsatsang, R.drawable.ic_swastik, 2);
        videosMenu.addItem(getResources(), R.string.v_dharmsamvad, R.drawable.ic_swastik, 3);
        videosMenu.addItem(getResources(), R.string.v_balsanskar_varg, R.drawable.ic_swastik, 4);
        videosMenu.addItem(getResources(), R.string.v_festivals, R.drawable.ic_swastik, 5);
        // The all-videos item is given option 7, which the listener maps to the videos_url link.
        videosMenu.addItem(getResources(), R.string.v_all, R.drawable.ic_swastik, 7);
        videosMenu.itemListener = new ListDialogHelper.OnItemClickListener() {

            @Override
            public void onItemClick(final int selectedOption) {
                final Intent intent;
                // Starts empty and is filled only by the branches that open an external link
                // through the shared tail below.
                String link = "";

                // Cases 1 to 4 and 7 only pick a link and an ACTION_VIEW intent, then fall through
                // to the shared setData and startActivity after the switch. Cases 5 and 6 open an
                // in-app list and return, so that tail is skipped.
                switch (selectedOption) {
                    case 1:
                        LanvomexApp.logEvent("Naam Satsang Videos");
                        link = getResources().getString(R.string.v_naamsatsang_lnk);
                        intent = new Intent(Intent.ACTION_VIEW);
                        break;

                    case 2:
                        LanvomexApp.logEvent("Bhav Satsang Videos");
                        link = getResources().getString(R.string.v_bhavsatsang_lnk);
                        intent = new Intent(Intent.ACTION_VIEW);
                        break;

                    case 3:
                        LanvomexApp.logEvent("Dharma Sanvad Videos");
                        link = getResources().getString(R.string.v_dharmsamvad_lnk);
                        intent = new Intent(Intent.ACTION_VIEW);
                        break;

                    case 4:
                        LanvomexApp.logEvent("Bal sanskar Videos");
                        link = getResources().getString(R.string.v_balsanskar_varg_lnk);
                        intent = new Intent(Intent.ACTION_VIEW);
                        break;

                    case 5:
                        LanvomexApp.logEvent("Festivals Videos");
                        intent = new Intent(DashboardActivity.this, ListViewActivity.class);
                        intent.putExtra("section", "videofestivals");
                        intent.putExtra("title_id", "2131755377");
                        intent.putExtra("url", PrefsHelper.getStringPref(getApplicationContext(), "base_feed_URL") + getString(R.string.v_festivals_url));
                        startActivity(intent);
                        // Returning here keeps the tail from calling setData with the empty link
                        // on an activity intent.
                        return;

                    case 6:
                        LanvomexApp.logEvent("Other Videos");
                        intent = new Intent(DashboardActivity.this, ListViewActivity.class);
                        intent.putExtra("section", "videoother");
                        intent.putExtra("title_id", "2131755382");
                        intent.putExtra("url", PrefsHelper.getStringPref(getApplicationContext(), "base_feed_URL") + getString(R.string.v_other_url));
                        startActivity(intent);
                        return;

                    case 7:
                        LanvomexApp.logEvent("All Videos");
                        link = getResources().getString(R.string.videos_url);
                        intent = new Intent(Intent.ACTION_VIEW);
                        break;

                    // This return is required because intent is final and unassigned on this path,
                    // so the code after the switch could not compile without it.
                    default:
                        return;

                }

                // For example, option 7 parses the videos_url string into the data URI so that the
                // system can pick an app to view it.
                intent.setData(Uri.parse(link));
                startActivity(intent);

            }

        };

    }

    // Overridden open videos page method.
    @Override
    public void openVideosPage() {
        AppLog.logDebug("APPLOG", "Using overridden onVideoIconClick");
        // Id 2 makes the framework call onCreateDialog(2), which returns the videos menu; a
        // managed dialog is created only on its first showDialog and reused afterwards.
        showDialog(2);
    }

    // Code for menu option handling.
    @Override
    public boolean onNavigationItemSelected(final MenuItem item) {
        // This is the default target: if nothing below replaces it, the tap opens
        // ListViewActivity.
        Intent intent = new Intent(this, ListViewActivity.class);

        final Bundle bundle = new Bundle();
        // drawerCategories maps each top-level title to a map of sub-category titles whose values
        // the lookups below use as URLs.
        final Set<String> priSet = drawerCategories.keySet();

        String userChoice = "";
        // Set only when a top-level category matches; a sub-category match keeps searching.
        boolean topLevelMatch = false;
        for (String key : priSet) {

            // Titles are compared with the tapped item's title, ignoring case.
            if (key.equalsIgnoreCase(item.getTitle().toString())) {
                bundle.putString("main_category_id", key);
                // A top-level entry has no URL of its own, so it takes the first value of its
                // sub-category map, and which value that is depends on that map's iteration order.
                final Object[] secMap = drawerCategories.get(key).values().toArray();
                bundle.putString("url", secMap[0].toString());
                bundle.putString("user_choice", key.trim());
                userChoice = key.trim();
                topLevelMatch = true;
                break;

            }

            // Sub-categories of a key are checked only when the key itself did not match.
            final Set<String> secSet = drawerCategories.get(key).keySet();
            for (String subKey : secSet) {

                if (subKey.equalsIgnoreCase(item.getTitle().toString())) {
                    bundle.putString("section", "leftdrawermenu_" + subKey);
                    bundle.putString("main_category_id", key);
                    bundle.putString("main_category_url", "");
                    bundle.putString("sub_category_id", subKey);
                    bundle.putString("url", drawerCategories.get(key).get(subKey).toString());
                    bundle.putString("user_choice", subKey.trim());
                    // The extras go on the intent right away because the putExtras after the loop
                    // runs only for top-level matches.
                    intent.putExtras(bundle);
                    // userChoice receives the parent category name rather than the sub-category,
                    // so the name checks below compare against the parent.
                    userChoice = key.trim();
                    break;

                }

            }

        }

        // Only top-level matches reach these named destinations. A choice that matches none of
        // them keeps the ListViewActivity intent with the main_category_id, url and user_choice
        // set in the loop.
        if (topLevelMatch) {
            // These checks compare exactly against string resources, while the donate check below
            // ignores case.
            if (getString(R.string.menu_shubhdin).equals(userChoice)) {
                LanvomexApp.logEvent("Nav Menu-ShubhDin");
                bundle.putString("section", "shubhdin");
                final String muhurtTitle = "2131755328";
                bundle.putString("title_id", muhurtTitle);
                intent = new Intent(this, ListDetailsDirectActivity.class);
            } else if (getString(R.string.menu_vivahdin).equals(userChoice)) {
                LanvomexApp.logEvent("Nav Menu-VivahDin");
                bundle.putString("section", "vivahdin");
                final String vivahTitle = "2131755386";
                bundle.putString("title_id", vivahTitle);
                intent = new Intent(this, ListDetailsDirectActivity.class);
            } else if (getString(R.string.menu_sankashtichaturthi).equals(userChoice)) {
                LanvomexApp.logEvent("Nav Menu-Sankasht Chaturthi");
                bundle.putString("section", "sankashtichaturthi");
                final String dailyTitle = "2131755316";
                bundle.putString("title_id", dailyTitle);
                intent = new Intent(this, ListDetailsDirectActivity.class);
            } else if (getString(R.string.menu_holidays).equals(userChoice)) {
                LanvomexApp.logEvent("Nav Menu-Holidays");
                bundle.putString("section", "holidays");
                final String holidayTitle = "2131755174";
                bundle.putString("title_id", holidayTitle);
                // Unlike the other list entries, holidays replaces the url taken from the category
                // map with one built from base_feed_URL.
                final String holidayURL = PrefsHelper.getStringPref(getApplicationContext(), "base_feed_URL") + getString(R.string.holidays_url);
                bundle.putString("url", holidayURL);
                intent = new Intent(this, ListViewActivity.class);
            } else if (getString(R.string.menu_lanvomex).equals(userChoice)) {
                LanvomexApp.logEvent("Nav Menu-Lanvomex Muhurt");
                intent = new Intent(getApplicationContext(), DindarshikaActivity.class);
                // CLEAR_TOP is added to any flags already on the new intent, and choice 5 is
                // passed as an int extra.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("choice", 5);
            } else if (getString(R.string.menu_granthsampada).equals(userChoice)) {
                LanvomexApp.logEvent("Nav Menu-Sanatanche Granth");
                // With appVersionName "5.0" this gives
                // ?utm_source=androidapp5.0&utm_medium=drawer.menu&utm_campaign=ta.lanvomex.
                final String shopURL = getResources().getString(R.string.sanatan_shop_url) + "?utm_source=android" + "app" + appVersionName + "&utm_medium=drawer.menu&utm_campaign=ta.lanvomex";
                intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(shopURL));
                // Passing the package name lets a browser reuse one window for the links this app
                // opens.
                intent.putExtra(Browser.EXTRA_APPLICATION_ID, getApplicationContext().getPackageName());
                // setFlags replaces every flag on the intent, unlike addFlags used for the
                // lanvomex entry.
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            } else if ("donate".equalsIgnoreCase(userChoice)) {
                LanvomexApp.logEvent("Nav Menu-Donate");
                final String donateURL = getResources().getString(R.string.donate_url) + "?utm_source=android" + "app" + appVersionName + "&utm_medium=drawer.menu&utm_campaign=ta.lanvomex";
                intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(donateURL));
                intent.putExtra(Browser.EXTRA_APPLICATION_ID, getApplicationContext().getPackageName());
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            } else if (getString(R.string.menu_archives).equals(userChoice)) {
                LanvomexApp.logEvent("Nav Menu-Archive Page");
                final String archivesURL = getResources().getString(R.string.lanvomex_archives_url);
                intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(archivesURL));
                intent.putExtra(Browser.EXTRA_APPLICATION_ID, getApplicationContext().getPackageName());
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            }

            // This runs for every top-level match, so even the browser intents carry the loop's
            // bundle, including main_category_id and user_choice.
            intent.putExtras(bundle);
        }

        // These five names are compared ignoring case. On a match, any intent built above is
        // discarded and replaced by a new ACTION_VIEW intent with its own bundle.
        if ("Twitter".equalsIgnoreCase(userChoice) ||
                "Facebook".equalsIgnoreCase(userChoice) ||
                "Youtube".equalsIgnoreCase(userChoice) ||
                "Visit Website".equalsIgnoreCase(userChoice) ||
                "buy print copy".equalsIgnoreCase(userChoice)) {

            String url;
            intent = new Intent(Intent.ACTION_VIEW);
            final Bundle viewBundle = new Bundle();

            // Lowercasing turns, for example, "Visit Website" into "visit website" so that it hits
            // the lowercase case labels.
            switch (userChoice.toLowerCase()) {

                case "visit website":
                    LanvomexApp.logEvent("Nav Menu-Website");
                    url = getResources().getString(R.string.website_url) + "?utm_source=android" + "app" + appVersionName + "&utm_medium=drawer.menu&utm_campaign=ta.lanvomex";
                    intent.setData(Uri.parse(url));
                    viewBundle.putString("user_choice", userChoice.trim());
                    break;

                case "buy print copy":
                    LanvomexApp.logEvent("Nav Menu-BuyCopy");
                    // Constants.feedUrl is set in LanvomexApp.setupComponents from
                    // AppUrls.feedUrl.
                    url = Constants.feedUrl;
                    intent.setData(Uri.parse(url));
                    viewBundle.putString("user_choice", userChoice.trim());
                    break;

                case "youtube":
                    LanvomexApp.logEvent("Nav Menu-Youtube");
                    url = getString(R.string.sanatan_youtube_url);
                    intent.setData(Uri.parse(url));
                    viewBundle.putString("user_choice", userChoice.trim());
                    break;

                case "twitter":
                    LanvomexApp.logEvent("Nav Menu-Twitter");
                    url = getString(R.string.sanatan_twitter_url);
                    intent.setData(Uri.parse(url));
                    viewBundle.putString("user_choice", userChoice.trim());
                    break;

                case "facebook":
                    LanvomexApp.logEvent("Nav Menu-Facebook");
                    url = getString(R.string.sanatan_facebook_url);
                    intent.setData(Uri.parse(url));
                    viewBundle.putString("user_choice", userChoice.trim());
                    break;

            }

            // viewBundle holds only user_choice, the trimmed choice name.
            intent.putExtras(viewBundle);
            startActivity(intent);

        } else {
            // This also runs when no title matched, which launches the default ListViewActivity
            // intent without extras.
            startActivity(intent);
        }

        // The drawer is closed after every selection, whichever branch ran.
        final DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(Gravity.START);

        // Returning true reports the selection as handled.
        return true;

    }

    // Called when the activity is starting.
    @Override
    public void onCreate(final Bundle savedInstanceStateData) {
        super.onCreate(savedInstanceStateData);
    }

    // Creates the option dialogs opened through showDialog().
    @Override
    public Dialog onCreateDialog(final int id) {
        // Ids 1 and 2 map to the menus built in initSubclass, and any other id is left to the
        // superclass.
        switch (id) {

            case 1:
                return shubhdinMuhurtMenu.createDialog(getString(R.string.muhurt));

            case 2:
                return videosMenu.createDialog(getString(R.string.v_section_title));

        }

        return super.onCreateDialog(id);

    }

}
