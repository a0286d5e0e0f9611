/*
 * Exercises the Tamil dashboard under Robolectric: its header, navigation drawer, icon grid, list
 * dialogs, toolbar menu and first-run dialogs. Each test starts the activity through start, which
 * sets it up, drains the main looper and discards the permission request made at launch. Results
 * are read back through next, which reduces each started intent to a one-line summary, so whole
 * navigations compare as strings. The app keeps the parsed drawer and a cache in statics, so setUp
 * clears them and each test behaves like a fresh process. The database helper is used to write the
 * rows the header reads.
 */
package lanvomex.tamil.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ImageView;

import androidx.appcompat.view.menu.MenuBuilder;
import androidx.core.view.GravityCompat;
import androidx.recyclerview.widget.GridLayoutManager;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Calendar;
import java.util.Locale;

import app.core.Constants;
import app.core.LanvomexApp;
import app.home.IconAdapter;
import app.widget.DateLoadTask;
import lanvomex.common.activities.LibDashboardActivity;
import lanvomex.db.LanvomexDatabaseHelper;
import sanatan.tamil.calendar.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DashboardActivityTest {

    /**
     * Root of the feed URLs the screens are expected to pass on; each section appends its own JSON
     * file name to it.
     */
    private static final String FEEDS = "https://feeds.example.org/LanvomexTamil/";
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Process-wide state the app keeps in statics; each test is a fresh process start.
        LibDashboardActivity.drawerCategories = null;
        LanvomexApp.cache = null;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private DashboardActivity start() {
        // setup drives create, start and resume; the idle that follows runs the work the activity
        // posted during those steps.
        DashboardActivity a = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        idle();
        shadowOf(app).clearNextStartedActivities(); // the permission request
        return a;
    }

    /** Short form of the next started intent: target, then section, title, url or data. */
    private String next() {
        // This takes the oldest queued intent, so each call consumes one launch; null means
        // nothing more was started.
        Intent i = shadowOf(app).getNextStartedActivity();
        if (i == null) return null;
        // Explicit intents are named by their class alone: the greedy pattern strips everything up
        // to the last dot, so lanvomex.tamil.activities.ListViewActivity becomes ListViewActivity.
        // Implicit intents fall back to their action.
        String s = i.getComponent() != null ? i.getComponent().getShortClassName().replaceAll(".*\\.", "") : i.getAction();
        // Extras are appended in this fixed order whatever order they were put in, so a list
        // launch reads as class, section, title_id, then url.
        for (String k : new String[] {"choice", "section", "title_id", "url"}) {
            if (i.hasExtra(k)) s += " " + k + "=" + i.getExtras().get(k);
        }
        // The data URI comes last, which is where the link of a view intent appears.
        return i.getData() != null ? s + " " + i.getData() : s;
    }

    private static SQLiteDatabase database(Application app) {
        // ensureDatabase puts the database file in place first, so opening it read-write finds the
        // table the dashboard reads.
        new LanvomexDatabaseHelper(app).ensureDatabase();
        return SQLiteDatabase.openDatabase(app.getDatabasePath("lanvomex_info_db").getPath(), null, SQLiteDatabase.OPEN_READWRITE);
    }

    @Test
    public void headerShowsTodaysRowFromTheDatabaseAndKeepsItWithoutOne() throws Exception {
        // The key uses the same day-month-year pattern the table stores, with Locale.US so the
        // digits are always ASCII.
        String[] today = {new SimpleDateFormat("dd-MM-yyyy", Locale.US).format(Calendar.getInstance().getTime())};
        SQLiteDatabase db = database(app);
        // Any earlier row for today is removed first, so the header's query cannot match two rows.
        db.delete("LanvomexInfo", "fulldate=?", today);
        ContentValues row = new ContentValues();
        row.put("fulldate", today[0]);
        row.put("amonth", "மார்கழி");
        row.put("pmonth", "Pausha");
        row.put("paksh", "சுக்ல");
        // Two tithis on separate lines, each with its own end time, describe a day on which the
        // tithi changes; the header joins their names with a slash and picks moon drawable 7 from
        // the first.
        row.put("tithi", "7\n8");
        row.put("tithiTime", "10:30\n11:45");
        row.put("kaliyugVarsh", "5127");
        // The leading space and trailing newline check that the header trims the observance text.
        row.put("dinvishesh", " மார்கழி மாதப் பிறப்பு\n");
        db.insert("LanvomexInfo", null, row);

        DashboardActivity a = start();
        // The header row is loaded off the main thread, so the loop waits up to 100 rounds of 100
        // ms for the date to appear, draining the main looper each time.
        for (int i = 0; i < 100 && a.dateView.getText().length() == 0; i++) {
            Thread.sleep(100);
            idle();
        }
        Calendar now = Calendar.getInstance();
        assertEquals("" + now.get(Calendar.DATE), a.dateView.getText().toString());
        // The header reads monthNames at the calendar month plus 3, and dayNames at DAY_OF_WEEK
        // minus 1, since Sunday is 1.
        assertEquals(Constants.monthNames[now.get(Calendar.MONTH) + 3], a.monthView.getText().toString());
        assertEquals(Constants.dayNames[now.get(Calendar.DAY_OF_WEEK) - 1], a.dayView.getText().toString());
        assertEquals("மார்கழி", a.tithiMonthView.getText().toString());
        assertEquals("சுக்ல Paksh சப்தமி / அஷ்டமி", a.tithiPakshView.getText().toString());
        assertEquals("Kaliyug varsh 5127", a.tithiVarshView.getText().toString());
        assertEquals("மார்கழி மாதப் பிறப்பு", a.dinVisheshView.getText().toString());
        assertEquals(R.drawable.moon7, shadowOf(a.chandrakalaView.getDrawable()).getCreatedFromResId());

        // Without a row for the day the views keep what they show.
        db.delete("LanvomexInfo", "fulldate=?", today);
        db.close();
        // A marker text shows whether the load task writes to the views when the query finds no
        // row.
        a.tithiPakshView.setText("kept");
        // Running the task directly, rather than restarting the activity, tests the no-row path on
        // the same views; idle delivers anything it posted.
        new DateLoadTask(a).run();
        idle();
        assertEquals("kept", a.tithiPakshView.getText().toString());
        assertEquals("மார்கழி", a.tithiMonthView.getText().toString());
    }

    @Test
    public void drawerIsBuiltFromTheJsonOnceAndItsItemsOpenTheirScreens() {
        DashboardActivity a = start();
        Menu menu = a.navigationView.getMenu();
        // Each row is one drawer group: its header title first, then the titles of its submenu
        // items in order.
        String[][] groups = {
                {"Dindarshika", "Panchang calendar", "Auspicious days", "Marriage days", "Sankashti chaturthi", "Holidays", "Calendar archives"},
                {"Shop", "Granthsampada", "buy print copy"},
                {"Follow Us", "Visit Website", "Facebook", "Twitter", "Youtube"},
                {"App info", "Version 1.0"},
                {"Articles", "Festivals", "Jyotish shastra"}};
        // The top-level items are the groups alone, so their count equals the number of rows.
        assertEquals(groups.length, menu.size());
        for (int g = 0; g < groups.length; g++) {
            Menu sub = menu.getItem(g).getSubMenu();
            assertEquals(groups[g][0], menu.getItem(g).getTitle().toString());
            assertEquals(groups[g].length - 1, sub.size());
            for (int i = 1; i < groups[g].length; i++) {
                assertEquals(groups[g][i], sub.getItem(i - 1).getTitle().toString());
            }
        }
        assertEquals(R.drawable.ic_menu_muhurt, shadowOf(menu.getItem(0).getSubMenu().getItem(1).getIcon()).getCreatedFromResId());
        assertEquals(R.drawable.ic_menu_granth, shadowOf(menu.getItem(1).getSubMenu().getItem(0).getIcon()).getCreatedFromResId());
        assertEquals(R.drawable.ic_menu_facebook, shadowOf(menu.getItem(2).getSubMenu().getItem(1).getIcon()).getCreatedFromResId());
        // The version entry is disabled, so it shows as a label and cannot be chosen.
        assertFalse(menu.getItem(3).getSubMenu().getItem(0).isEnabled());

        // Tracking parameters appended to some drawer links; in the expected summaries only the
        // shop and website entries carry them.
        String utm = "?utm_source=androidapp1.0&utm_medium=drawer.menu&utm_campaign=ta.lanvomex";
        // Each pick is a group index, an item index within that group and the expected next
        // summary. The shop entry carries its link both as a url extra and as data.
        Object[][] picks = {
                {0, 1, "ListDetailsDirectActivity section=shubhdin title_id=2131755328 url=https://feeds.example.org/LanvomexTamil/shubhdin.json"},
                {0, 4, "ListViewActivity section=holidays title_id=2131755174 url=" + FEEDS + "holidays.json"},
                {0, 0, "DindarshikaActivity choice=5 url=https://www.example.org/lanvomex"},
                {1, 0, Intent.ACTION_VIEW + " url=https://www.example.org/sanatan_shop https://www.example.org/sanatan_shop" + utm},
                {1, 1, Intent.ACTION_VIEW + " https://www.example.org/buy_print_copy"},
                {2, 0, Intent.ACTION_VIEW + " https://www.example.org/website" + utm},
                {2, 1, Intent.ACTION_VIEW + " https://www.example.org/sanatan_facebook"},
                {4, 0, "ListViewActivity section=leftdrawermenu_Festivals url=" + FEEDS + "festivals.json"}};
        for (Object[] p : picks) {
            // The drawer is opened without animation before each tap, so its closing after the tap
            // can be seen.
            a.drawerLayout.openDrawer(GravityCompat.START, false);
            MenuItem item = menu.getItem((Integer) p[0]).getSubMenu().getItem((Integer) p[1]);
            ((MenuBuilder) menu).performItemAction(item, 0);
            // Frames are not drawn here: step the drawer's settle animation by hand.
            for (int i = 0; i < 40 && a.drawerLayout.isDrawerOpen(GravityCompat.START); i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
                // Each round advances the clock 50 ms and lets the layout move the drawer one
                // step, for at most 40 rounds.
                a.drawerLayout.computeScroll();
            }
            assertEquals(p[2], next());
            // This second check catches a tap that starts two screens.
            assertNull("one screen per tap", next());
            assertFalse(a.drawerLayout.isDrawerOpen(GravityCompat.START));
        }

        // The parsed drawer data is static, so a second start must reuse the same object rather
        // than parse the JSON again.
        Object parsed = LibDashboardActivity.drawerCategories;
        DashboardActivity again = start();
        assertSame(parsed, LibDashboardActivity.drawerCategories);
        assertEquals(groups.length, again.navigationView.getMenu().size());
    }

    @Test
    public void iconGridOpensEachChoiceAndShowsNewIconsForMissingFeeds() throws Exception {
        // An empty cache file stands for a feed already fetched; the festivals feed is given none.
        app.openFileOutput("jyotishshastra", 0).close();
        // iconIds is static, so position 4 is set to its plain icon before start, to show that a
        // feed with a cache file keeps it.
        LibDashboardActivity.iconIds[4] = R.drawable.btn_5;
        DashboardActivity a = start();
        // There are ten grid items; position 6 is the promo item, which spans all 3 columns.
        assertEquals(10, a.dashboardAdapter.getItemCount());
        // Laying out the grid once creates the view holders the next checks look up.
        icon(a, 0);
        assertEquals(a.dashboardAdapter.promoViewType, a.recyclerView.findViewHolderForAdapterPosition(6).getItemViewType());
        assertEquals(3, ((GridLayoutManager) a.recyclerView.getLayoutManager()).getSpanSizeLookup().getSpanSize(6));
        // The festivals icon at position 3 switched to its new-content variant because its feed
        // has no cache file.
        assertEquals(R.drawable.btn_4_new, (int) LibDashboardActivity.iconIds[3]);
        assertEquals(R.drawable.btn_5, (int) LibDashboardActivity.iconIds[4]);
        assertEquals(R.drawable.btn_4_new, shadowOf(icon(a, 3).getDrawable()).getCreatedFromResId());

        String shop = "https://www.example.org/sanatan_shop?utm_source=androidapp1.0&utm_medium=dashboard.icon&utm_campaign=ta.lanvomex";
        // One expected outcome per grid position: a launch summary, or "dialog N" when the tap
        // only showed list dialog N.
        String[] expected = {"DindarshikaActivity choice=0", "dialog 1", "DindarshikaActivity choice=5",
                "ListViewActivity section=festivals title_id=2131755155 url=" + FEEDS + "festivals.json",
                "ListViewActivity section=jyotishshastra title_id=2131755181 url=" + FEEDS + "jyotish_shashtra.json",
                "dialog 4", "dialog 3", "dialog 2", "dialog 5", Intent.ACTION_VIEW + " " + shop};
        for (int pos = 0; pos < expected.length; pos++) {
            icon(a, pos).performClick();
            idle();
            String got = next();
            // A tap that starts nothing has opened a dialog. The showing dialog is matched against
            // the activity's dialogs 1 to 5 by identity, then dismissed so the next tap shows its
            // own.
            if (got == null) {
                Dialog d = ShadowDialog.getLatestDialog();
                for (int id = 1; id <= 5; id++) {
                    if (shadowOf(a).getDialogById(id) == d && d.isShowing()) got = "dialog " + id;
                }
                d.dismiss();
            }
            assertEquals(expected[pos], got);
        }
        // Opening festivals cleared its new marker, so the plain drawable is back both in the
        // static table and on screen.
        assertEquals(R.drawable.btn_4, (int) LibDashboardActivity.iconIds[3]);
        assertEquals(R.drawable.btn_4, shadowOf(icon(a, 3).getDrawable()).getCreatedFromResId());
    }

    /** Lays the grid out tall enough for every icon, then returns the icon at pos. */
    private static ImageView icon(DashboardActivity a, int pos) {
        int exactly = android.view.View.MeasureSpec.EXACTLY;
        // Without a drawn window the list has no size, so it is measured and laid out at a fixed
        // 1000 by 5000 pixels, tall enough for every position to have a bound view holder.
        a.recyclerView.measure(android.view.View.MeasureSpec.makeMeasureSpec(1000, exactly), android.view.View.MeasureSpec.makeMeasureSpec(5000, exactly));
        a.recyclerView.layout(0, 0, 1000, 5000);
        // The holder lookup returns null for any position not laid out, so this depends on the
        // tall layout above.
        return ((IconAdapter.IconViewHolder) a.recyclerView.findViewHolderForAdapterPosition(pos)).icon;
    }

    @Test
    public void everyItemOfDialogsOneToFiveReachesItsScreen() {
        DashboardActivity a = start();
        // Rows per dialog, in list order: dialog 1 has two rows, dialog 2 six, dialog 3 four, and
        // dialogs 4 and 5 two each. Each string is the launch summary its row must produce.
        String[][] dialogs = {
                {"ListDetailsDirectActivity section=shubhdin title_id=2131755328",
                        "ListViewActivity section=anyamuhurt title_id=2131755080 url=" + FEEDS + "anya_muhurt.json"},
                {"android.intent.action.VIEW " + a.getString(R.string.v_naamsatsang_lnk),
                        "android.intent.action.VIEW " + a.getString(R.string.v_bhavsatsang_lnk),
                        "android.intent.action.VIEW " + a.getString(R.string.v_dharmsamvad_lnk),
                        "android.intent.action.VIEW " + a.getString(R.string.v_balsanskar_varg_lnk),
                        "ListViewActivity section=videofestivals title_id=2131755377 url=" + FEEDS + "v_festivals.json",
                        "android.intent.action.VIEW https://www.example.org/videos"},
                {"ListViewActivity section=aaptkal title_id=2131755033 url=" + FEEDS + "aaptkal.json",
                        "ListViewActivity section=upcharpaddhati title_id=2131755362 url=" + FEEDS + "upchar.json",
                        "ListViewActivity section=ayurved title_id=2131755090 url=" + FEEDS + "ayurved.json",
                        "ListViewActivity section=medicinalplants title_id=2131755032 url=" + FEEDS + "medicinal_plants.json"},
                {"ListViewActivity section=adhyatma title_id=2131755069 url=" + FEEDS + "adhyatma.json",
                        "ListViewActivity section=dharmashikshan title_id=2131755140 url=" + FEEDS + "dharma_shikshan.json"},
                {"ListViewActivity section=rashtradharmarakshan title_id=2131755300 url=" + FEEDS + "rastra_dharma_rakshan.json",
                        "ListViewActivity section=hindurashtra title_id=2131755172 url=" + FEEDS + "hindu_rashtra.json"}};
        for (int id = 1; id <= 5; id++) {
            for (int row = 0; row < dialogs[id - 1].length; row++) {
                // The dialog is shown again for every row; showDialog returns the same dialog
                // object for an id, which getDialogById then finds.
                a.showDialog(id);
                idle();
                android.app.AlertDialog d = (android.app.AlertDialog) shadowOf(a).getDialogById(id);
                // The adapter count must equal the expected rows, so an extra or missing row fails
                // before any click.
                assertEquals(dialogs[id - 1].length, d.getListView().getAdapter().getCount());
                // Giving both the position and the id as the row index reaches the dialog's item
                // listener without a real child view.
                d.getListView().performItemClick(null, row, row);
                idle();
                assertEquals(dialogs[id - 1][row], next());
            }
        }
    }

    @Test
    public void optionsMenuActions() throws Exception {
        DashboardActivity a = start();
        MenuBuilder menu = (MenuBuilder) a.toolbar.getMenu();
        // The bell opens the notification history; clear_cache is hidden from the menu but is
        // still invoked by id at the end.
        MenuItem bell = menu.findItem(R.id.notification_history);
        assertTrue(bell.isVisible());
        assertFalse(menu.findItem(R.id.clear_cache).isVisible());
        // Before the history is opened the bell shows the new-notification icon; opening it
        // switches the bell to the plain icon.
        assertEquals(R.drawable.ic_new_notification, shadowOf(bell.getIcon()).getCreatedFromResId());

        menu.performIdentifierAction(R.id.notification_history, 0);
        assertEquals("ListViewActivity section=notification_history title_id=2131755265 url=" + FEEDS + "notification_history.json", next());
        assertEquals(R.drawable.ic_action_notification, shadowOf(bell.getIcon()).getCreatedFromResId());
        menu.performIdentifierAction(R.id.first_page, 0);
        assertEquals("SplashActivity", next());
        menu.performIdentifierAction(R.id.about_lanvomex, 0);
        assertEquals("ListDetailsDirectActivity section=aboutpanchang title_id=2131755064", next());

        String store = "http://play.google.com/store/apps/details?id=sanatan.tamil.calendar";
        // commit writes synchronously, so the share action reads the new value at once.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("SHAREAPPMSG", "Jai").commit();
        menu.performIdentifierAction(R.id.share, 0);
        // A stored share message comes before the store link, with a blank line between them.
        assertEquals("Jai\n\n" + store, shadowOf(app).getNextStartedActivity().getStringExtra(Intent.EXTRA_TEXT));
        // With an empty stored message the default text is used instead.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("SHAREAPPMSG", "").commit();
        menu.performIdentifierAction(R.id.share, 0);
        Intent share = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("Download the Tamil calendar app\n\n" + store, share.getStringExtra(Intent.EXTRA_TEXT));

        menu.performIdentifierAction(R.id.other_apps, 0);
        assertEquals(Intent.ACTION_VIEW + " market://search?q=pub:Example Publisher", next());
        // With no store app the web link is tried, and with no browser either, a toast.
        shadowOf(app).checkActivities(true);
        Intent web = new Intent(Intent.ACTION_VIEW, android.net.Uri.parse(store));
        android.content.pm.ResolveInfo browser = new android.content.pm.ResolveInfo();
        browser.activityInfo = new android.content.pm.ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "browser.Main";
        // The fake browser resolves only the web link, so the market intent of the rate action has
        // no handler and the web link is started instead.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(web, browser);
        menu.performIdentifierAction(R.id.rate, 0);
        assertEquals(Intent.ACTION_VIEW + " " + store, next());
        shadowOf(app.getPackageManager()).removeResolveInfosForIntent(web, "browser");
        // With the browser removed both intents fail, so nothing starts and the toast is shown.
        menu.performIdentifierAction(R.id.rate, 0);
        assertNull(next());
        assertEquals("No app store found", ShadowToast.getTextOfLatestToast());

        // A cache file is written so that clearing has something to remove; the files directory
        // must end up empty.
        app.openFileOutput("festivals", 0).close();
        menu.performIdentifierAction(R.id.clear_cache, 0);
        assertEquals(0, app.getFilesDir().list().length);
    }

    @Test
    public void firstRunShowsHelpAndSeedsLocationThenUpdateDialogWhenRemoteVersionIsNewer() {
        // On the first run the help dialog is the latest dialog shown, and the default place is
        // already stored.
        DashboardActivity a = start();
        androidx.appcompat.app.AlertDialog help = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(help.isShowing());
        android.content.SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
        assertEquals("13.0827", prefs.getString("latitude", null));
        assertEquals("80.2707", prefs.getString("longitude", null));
        // The feed root is removed, so the check below shows that the positive button of the help
        // dialog writes it.
        prefs.edit().remove("base_feed_URL").commit();
        help.getButton(Dialog.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(help.isShowing());
        assertEquals(FEEDS, prefs.getString("base_feed_URL", null));
        // The remote latest version (the default 1 here) is stored for offline starts.
        assertEquals(1, prefs.getInt("NEW_VERSION", -1));
        // Counting the shown dialogs before a second start tells whether the help dialog appears
        // again.
        int shown = ShadowDialog.getShownDialogs().size();
        start();
        assertEquals("no help on later starts", shown, ShadowDialog.getShownDialogs().size());

        // Offline, the stored remote version 2 is above versionCode 1.
        shadowOf((ConnectivityManager) app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        prefs.edit().putInt("NEW_VERSION", 2).commit();
        // Both answers to the update dialog finish the dashboard; only the positive one opens the
        // store details page.
        for (int button : new int[] {Dialog.BUTTON_POSITIVE, Dialog.BUTTON_NEGATIVE}) {
            a = start();
            androidx.appcompat.app.AlertDialog update = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
            assertTrue(update.isShowing());
            assertFalse(a.isFinishing());
            update.getButton(button).performClick();
            idle();
            assertTrue(a.isFinishing());
            assertEquals(button == Dialog.BUTTON_POSITIVE ? Intent.ACTION_VIEW + " market://details?id=sanatan.tamil.calendar" : null, next());
        }
    }

    @Test
    public void notificationPermissionIsRequestedThroughPermissionX() {
        DashboardActivity a = start();
        // PermissionX asks through the activity, so the shadow records the request code and the
        // permission names.
        org.robolectric.shadows.ShadowActivity.PermissionsRequest request = shadowOf(a).getLastRequestedPermission();
        assertEquals("android.permission.POST_NOTIFICATIONS", request.requestedPermissions[0]);
        // -1 is PackageManager.PERMISSION_DENIED; passing it back runs the denial callback, which
        // logs the denied list under the activity's tag.
        a.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[] {-1});
        idle();
        boolean logged = false;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("LibDashboardActivity")) {
            logged |= item.msg.equals("These permissions are denied: [android.permission.POST_NOTIFICATIONS]");
        }
        assertTrue(logged);
    }

    @Test
    public void backOpensTheExitScreenAndFinishes() {
        DashboardActivity a = start();
        // Back starts the exit screen and finishes the dashboard.
        a.onBackPressed();
        assertEquals("ExitActivity", next());
        assertTrue(a.isFinishing());
    }
}
