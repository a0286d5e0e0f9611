/*
 * Runs the feed list, item detail and direct detail screens under Robolectric against a JDK
 * HttpServer on a loopback port, so every feed fetch is answered from an in-memory map of raw path
 * to JSON body. Each test either seeds that map or writes a cache file named by section, sets
 * connectivity through the shadow ConnectivityManager, then builds the activity from an Intent. It
 * then polls the main looper until the adapter holds the expected rows. The hit counter shows
 * whether a screen fetched or read its cache, and pages are read back from the shadow WebView's
 * last loadDataWithBaseURL call.
 */
package lanvomex.common.activities;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.view.menu.MenuBuilder;
import androidx.core.view.GravityCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.core.Constants;
import app.home.IconAdapter;
import app.misc.AppLog;
import app.misc.LanvomexFormat;

import com.google.firebase.storage.FirebaseStorage;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import lanvomex.tamil.activities.DashboardActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import sanatan.tamil.calendar.R;

/** Jobs J8-J10: feed lists, item screens, direct details, with feeds served from a local HTTP server. */
@RunWith(RobolectricTestRunner.class)
public class FeedScreensTest {

    /**
     * Fresh directory for each test, deleted afterwards; only the storage test points
     * FirebaseStorage.ROOT_PROPERTY at it.
     */
    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Keyed by the raw request path. It is concurrent because the server thread reads it while a
     * test may still be adding entries, as the festival test does after its click.
     */
    private final Map<String, String> feeds = new ConcurrentHashMap<>();
    /**
     * Counts only requests whose path was seeded; 404 answers are not counted, so zero proves no
     * screen fetched any known feed.
     */
    private final AtomicInteger hits = new AtomicInteger();
    private HttpServer server;
    private String base;
    private Application app;

    @Before
    public void setUp() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // A single handler serves every path. The lookup uses the raw path without the query, so a
        // percent-escape such as %2F must appear literally in the map key and a query like
        // ?alt=media is ignored.
        server.createContext("/", ex -> {
            String body = feeds.get(ex.getRequestURI().getRawPath());
            byte[] bytes = body == null ? new byte[0] : body.getBytes(StandardCharsets.UTF_8);
            if (body != null) hits.incrementAndGet();
            ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            // A miss sends 404 with length -1, meaning no body, so the write of the empty array
            // adds nothing; a hit sends 200 with the exact byte count.
            ex.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : bytes.length);
            ex.getResponseBody().write(bytes);
            // Closing ends the exchange so the client sees a complete response.
            ex.close();
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        app = RuntimeEnvironment.getApplication();
        // Every test starts online; only tests that call setOnline(false) take the offline paths.
        setOnline(true);
        // AppLog.lastToast is static, so it is cleared here so that the offline toast check sees
        // only this test's toast.
        AppLog.lastToast = null;
        // The share texts asserted below carry this message between the dashed line and the store
        // link.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("SHAREAPPMSG", "Get the app").commit();
    }

    @After
    public void tearDown() {
        // Stops at once without waiting for open exchanges.
        server.stop(0);
        // Clears the storage root so later tests do not resolve storage against this test's
        // deleted temp folder.
        System.clearProperty(FirebaseStorage.ROOT_PROPERTY);
    }

    // --- J8 list, from the dashboard: fetch, cache, rows, festival scroll, a festival's own list ---

    @Test
    public void dashboardFestivalsTileFetchesCachesAndShowsRowsScrolledToThisMonthAndOpensAFestival() throws Exception {
        int year = Calendar.getInstance().get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, so adding 1 gives 1 to 12.
        int month = Calendar.getInstance().get(Calendar.MONTH) + 1;
        JSONArray festivals = new JSONArray();
        for (int i = 0; i < 25; i++) {   // one of last year, the 12 months of this year, 12 of next year
            // With the month formula below, index 0 gets month 12 of last year, index i from 1 to
            // 12 gets month i of this year, and i=13 gets month 1 of next year because (13-1)%12+1
            // is 1. So in month 5, position 5 holds this year's May.
            int y = i == 0 ? year - 1 : i <= 12 ? year : year + 1;
            festivals.put(post("f" + i, "T" + i, "<p>c</p>", "acf_summary", "Festival " + i,
                    "acf_link", festivalLink(i), "acf_festival_month", "" + (i == 0 ? 12 : (i - 1) % 12 + 1),
                    "acf_festival_year", "" + y));
        }
        // The dashboard's festivals tile fetches this path under the base_feed_URL preference set
        // below.
        feeds.put("/feeds/festivals.json", festivals.toString());

        DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("base_feed_URL", base + "/feeds/").commit();
        // Runs the main-looper work the dashboard posted during setup.
        idle();
        // Drains every activity the dashboard started during setup, so the next recorded start is
        // the one from the tile click.
        while (shadowOf(dashboard).getNextStartedActivity() != null) { }
        ((IconAdapter.IconViewHolder) dashboard.recyclerView.findViewHolderForAdapterPosition(3)).icon.performClick();
        Intent open = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(ListViewActivity.class.getName(), open.getComponent().getClassName());

        ListViewActivity list = Robolectric.buildActivity(ListViewActivity.class, open).setup().get();
        // All 25 entries become rows, in feed order.
        List<String> rows = waitForRows(list, 25);
        // rowTexts returns rows in layout order, so the top row is the entry at position month; in
        // month 5 that is Festival 5, this year's entry for the month.
        assertEquals("Festival " + month, rows.get(0));
        assertEquals(month, ((LinearLayoutManager) list.recyclerView.getLayoutManager()).findFirstVisibleItemPosition());
        assertEquals(app.getString(R.string.title_festivals), list.titleView.getText().toString());
        // The fetched body is cached unchanged in a file named after the section, directly under
        // filesDir.
        JSONArray cached = new JSONArray(new String(Files.readAllBytes(new File(app.getFilesDir(), "festivals").toPath()), StandardCharsets.UTF_8));
        assertEquals(festivals.toString(), cached.toString());

        // The row opens the festival's own list: its feed url and the name between the last %2F and .json
        list.recyclerView.findViewHolderForAdapterPosition(month).itemView.performClick();
        // The festival row starts its activity through the application context, so the start is
        // recorded on the app rather than on the list.
        Intent own = shadowOf(app).getNextStartedActivity();
        assertEquals(ListViewActivity.class.getName(), own.getComponent().getClassName());
        assertEquals(festivalLink(month), own.getStringExtra("url"));
        // The section is the text between the last %2F and .json of the link, for example fest5
        // from .../FeedsLive%2Ffest5.json?alt=media.
        assertEquals("fest" + month, own.getStringExtra("section"));
        // Seeded only after the click with %2F kept literal, because the handler matches the raw
        // path and drops the ?alt=media query.
        feeds.put("/o/LanvomexTamil%2FFeedsLive%2Ffest" + month + ".json",
                new JSONArray().put(post("d1", "Day one", "<p>1</p>")).put(post("d2", "Day two", "<p>2</p>")).toString());
        ListViewActivity festivalList = Robolectric.buildActivity(ListViewActivity.class, own).setup().get();
        assertEquals(List.of("Day one", "Day two"), waitForRows(festivalList, 2));
    }

    @Test
    public void festivalsStartingInThisMonthStayAtTheTop() throws Exception {
        Calendar now = Calendar.getInstance();
        JSONArray festivals = new JSONArray();
        for (int i = 0; i < 12; i++) {
            // Every entry has the current month and year.
            festivals.put(post("f" + i, "T" + i, "", "acf_summary", "Festival " + i, "acf_link", festivalLink(i),
                    "acf_festival_month", "" + (now.get(Calendar.MONTH) + 1), "acf_festival_year", "" + now.get(Calendar.YEAR)));
        }
        // festivals.json is never seeded here, so the rows can only come from this cache file.
        writeCache("festivals", festivals.toString());
        ListViewActivity list = openList("festivals", base + "/feeds/festivals.json");
        // Because every entry is in this month, the scroll target is position 0 and the first
        // entry stays on top.
        assertEquals("Festival 0", waitForRows(list, 12).get(0));
    }

    @Test
    public void drawerSubCategoriesFetchTheirOwnFeedsAndTheirRowsOpenTheArticle() throws Exception {
        // drawerList rewrites each sub-category's feed host to base/feeds/, so these paths are the
        // ones its URLs resolve to.
        feeds.put("/feeds/festivals.json", feed("Pongal"));
        feeds.put("/feeds/jyotish_shashtra.json", feed("Rahu", "Ketu"));
        DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        idle();
        // Sub-category 0 loads the festivals feed and sub-category 1 loads the jyotish feed.
        assertEquals(List.of("Pongal"), waitForRows(drawerList(dashboard, 0), 1));
        ListViewActivity jyotish = drawerList(dashboard, 1);
        assertEquals(List.of("Rahu", "Ketu"), waitForRows(jyotish, 2));

        jyotish.recyclerView.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent open = shadowOf(app).getNextStartedActivity();
        ListDetailsActivity details = Robolectric.buildActivity(ListDetailsActivity.class, open).setup().get();
        // Position 1 is the Ketu row; its page shows the title in an h1 followed by the post's
        // content.
        assertTrue(page(details.webView).contains(">Ketu</h1> <p>Ketu</p>"));
    }

    // --- J8 cache and refresh ---

    @Test
    public void offlineOpenReadsTheCacheAndKeepsTheOfflineToast() throws Exception {
        // Seeded so that any fetch would succeed; the zero hit count below proves the offline open
        // never asked for it.
        feeds.put("/feeds/j.json", feed("Fresh"));
        writeCache("jyotishshastra", feed("Cached one", "Cached two"));
        setOnline(false);
        ListViewActivity list = openList("jyotishshastra", base + "/feeds/j.json");
        assertEquals(List.of("Cached one", "Cached two"), waitForRows(list, 2));
        assertEquals(0, hits.get());
        // LanvomexApp turns AppLog's toasts off: the offline toast is made and kept, not shown
        assertEquals(app.getString(R.string.offline_cache_msg), ReflectionHelpers.getField(Shadow.extract(AppLog.lastToast), "text"));
    }

    @Test
    public void storageCopyNewerThanTheCacheDeletesItAndRefetches() throws Exception {
        // The storage copy sits at Constants.firebaseFeedsPath plus the section and .json, under
        // the temp root.
        File stored = new File(tmp.getRoot(), Constants.firebaseFeedsPath + "jyotishshastra.json");
        stored.getParentFile().mkdirs();
        // Only its modification time changes between the two opens; the content stays an empty
        // array.
        Files.write(stored.toPath(), "[]".getBytes());
        System.setProperty(FirebaseStorage.ROOT_PROPERTY, tmp.getRoot().getPath());
        feeds.put("/feeds/j.json", feed("Fresh"));
        File cache = writeCache("jyotishshastra", feed("Old"));
        long now = System.currentTimeMillis();

        // 86_400_000 ms is one day. The cache was written just now, so it is newer than this copy
        // and no fetch happens.
        stored.setLastModified(now - 86_400_000L);   // older server copy: the cache stays
        ListViewActivity list = openList("jyotishshastra", base + "/feeds/j.json");
        assertEquals(List.of("Old"), waitForRows(list, 1));
        assertEquals(0, hits.get());

        stored.setLastModified(now);
        // Now the storage copy is current and the cache is two days old, so the screen deletes the
        // cache and fetches.
        cache.setLastModified(now - 2 * 86_400_000L);   // newer server copy: refetch and rewrite
        ListViewActivity again = openList("jyotishshastra", base + "/feeds/j.json");
        // Polls until exactly one fetch has happened and the fresh row is laid out, because the
        // fetch runs off the main thread.
        waitFor(() -> hits.get() == 1 && rowTexts(again).equals(List.of("Fresh")));
        // The refetched body replaces the old cache contents.
        assertTrue(new String(Files.readAllBytes(cache.toPath()), StandardCharsets.UTF_8).contains("Fresh"));
    }

    @Test
    public void offlineWithoutCacheShowsNoConnectionAndRetryRechecksAfterASecond() throws Exception {
        feeds.put("/feeds/j.json", feed("Fetched"));
        setOnline(false);
        ListViewActivity list = openList("jyotishshastra", base + "/feeds/j.json");
        // With no connection and no cache file, the offline view and the no-connection layout show
        // and the list is hidden.
        assertEquals(View.VISIBLE, list.offlineView.getVisibility());
        assertEquals(View.VISIBLE, list.noConnectionLayout.getVisibility());
        assertEquals(View.GONE, list.recyclerView.getVisibility());

        // A retry click shows the progress bar and hides the no-connection layout at once, before
        // any connectivity check.
        list.noConnectionLayout.performClick();
        assertEquals(View.VISIBLE, list.progressBar.getVisibility());
        assertEquals(View.GONE, list.noConnectionLayout.getVisibility());
        // After one second the recheck still finds no network, so the screen returns to the
        // no-connection state.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertEquals(View.GONE, list.progressBar.getVisibility());   // still offline
        assertEquals(View.VISIBLE, list.noConnectionLayout.getVisibility());

        setOnline(true);
        list.noConnectionLayout.performClick();
        // At 999 ms nothing has been fetched yet; the last millisecond below triggers the fetch,
        // so the recheck is delayed by exactly one second.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(999));
        assertEquals(0, hits.get());
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1));
        assertEquals(List.of("Fetched"), waitForRows(list, 1));
        assertEquals(View.VISIBLE, list.recyclerView.getVisibility());
        assertEquals(View.GONE, list.offlineView.getVisibility());
    }

    // --- J9 item screens ---

    @Test
    public void articleRowOpensDetailsWithEscapedTitleFooterAndShare() throws Exception {
        // The title keeps its escaped ampersand, and the body holds a zero-width joiner that the
        // page must drop.
        writeCache("jyotishshastra", new JSONArray().put(post("a1", "Rahu &amp; Ketu", "<p>Body\u200d text</p>")).toString());
        ListViewActivity list = openList("jyotishshastra", base + "/feeds/j.json");
        waitForRows(list, 1);
        list.recyclerView.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals(ListDetailsActivity.class.getName(), open.getComponent().getClassName());

        ListDetailsActivity details = Robolectric.buildActivity(ListDetailsActivity.class, open).setup().get();
        String html = page(details.webView);
        // Pages link the bundled stylesheet and cap image width to the screen.
        assertTrue(html.contains("<link href=\"file:///android_asset/main.css\""));
        assertTrue(html.contains("img {max-width:100%"));
        assertTrue(html.contains(">Rahu &amp; Ketu</h1> <p>Body text</p>"));
        assertTrue(html.contains(app.getString(R.string.lanvomex_copyright) + " " + Calendar.getInstance().get(Calendar.YEAR)));
        // An article from this section gets no jQuery script; the holidays page checked below
        // does.
        assertFalse(html.contains("jquery"));
        assertEquals(app.getString(R.string.title_jyotish_shastra), details.titleView.getText().toString());

        // The title is unescaped to a plain ampersand, then come the post link, a dashed line, the
        // stored share message and the store link built from the package name.
        assertEquals("Rahu & Ketu \n " + base + "/p/a1\n--------------------------------------------------------\n"
                        + "Get the app\n\nhttp://play.google.com/store/apps/details?id=" + app.getPackageName(),
                share(details).getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void holidaysArticleOfflineHidesImagesAnchorsTheMonthAndHasNoShare() throws Exception {
        // Offline, the holidays page hides every image.
        setOnline(false);
        ListDetailsActivity details = openHolidays();
        String html = page(details.webView);
        Calendar now = Calendar.getInstance();
        assertTrue(html.contains("img {display: none !important;}"));
        // %02d pads the month to two digits, so month 3 gives an anchor starting with 03 followed
        // by a dash and the year.
        assertTrue(html.contains(String.format("window.location.hash = \"%02d-%d\";", now.get(Calendar.MONTH) + 1, now.get(Calendar.YEAR))));
        assertTrue(html.contains("<script src=\"file:///android_asset/jquery.min.js\""));
        // The script scrolls to the first paragraph that contains the month name taken from
        // Constants.monthNames at LanvomexFormat.getMonthOffset().
        assertTrue(html.contains("$(\"p:contains('" + Constants.monthNames[LanvomexFormat.getMonthOffset()] + "'):first\")"));
        MenuBuilder menu = new MenuBuilder(details);
        details.onCreateOptionsMenu(menu);
        // The holidays screen leaves the share item out of its menu.
        assertNull(menu.findItem(R.id.ivShare));
    }

    @Test
    public void notificationHistoryRowOpensDetailsThatRenderAndShare() throws Exception {
        // Notification history entries use flat string fields rather than the rendered objects
        // that post builds.
        feeds.put("/feeds/n.json", new JSONArray().put(new JSONObject().put("id", "7").put("title", "Ekadashi")
                .put("message", "Fast today").put("content", "Fast <b>today</b><br />till dusk").put("share_link", base + "/s/7")
                .put("share_text", "Ekadashi fast").put("big_picture_url", base + "/img/7.png").put("date_sent", "2026-12-01")).toString());
        ListViewActivity list = openList("notification_history", "2131755265", base + "/feeds/n.json");
        waitForRows(list, 1);
        // getChildAt(0) is the first row laid out, which is the only entry here.
        View row = list.recyclerView.getChildAt(0);
        assertEquals("Fast today", ((TextView) row.findViewById(R.id.summaryView)).getText().toString());
        // date_sent is shown as given, without reformatting.
        assertEquals("2026-12-01", ((TextView) row.findViewById(R.id.txtPubDate)).getText().toString());
        row.performClick();
        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals(NotificationDetailsActivity.class.getName(), open.getComponent().getClassName());

        NotificationDetailsActivity details = Robolectric.buildActivity(NotificationDetailsActivity.class, open).setup().get();
        // The content is wrapped in the article_view div and followed by a break and a centred
        // block.
        assertTrue(page(details.findViewById(R.id.webView1)).contains("<div id='article_view'> Fast <b>today</b><br />till dusk<br/><center>"));
        assertEquals(app.getString(R.string.title_notification_history), details.titleView.getText().toString());
        String text = share(details).getStringExtra(Intent.EXTRA_TEXT);
        // the share text goes through htmlToText, which folds its line breaks into spaces
        assertTrue(text, text.startsWith("Ekadashi Fast today till dusk " + base + "/s/7\n---"));
        // The share text ends the same way as the article share: the stored message, a blank line
        // and the store link.
        assertTrue(text.endsWith("Get the app\n\nhttp://play.google.com/store/apps/details?id=" + app.getPackageName()));
    }

    @Test
    public void videoRowOpensItsLinkOrShowsTheErrorToast() throws Exception {
        // Only v1 carries acf_link; v2 has none and so has nothing to open.
        writeCache("videofestivals", new JSONArray().put(post("v1", "Linked", "", "acf_link", base + "/v/1"))
                .put(post("v2", "Unlinked", "")).toString());
        ListViewActivity list = openList("videofestivals", base + "/feeds/v.json");
        waitForRows(list, 2);
        // Video rows use a layout with no image view.
        assertNull("video rows have no image", list.recyclerView.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.imageView));
        list.recyclerView.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent view = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(base + "/v/1", view.getDataString());

        list.recyclerView.findViewHolderForAdapterPosition(1).itemView.performClick();
        // With no link no activity starts; the click only raises the error toast.
        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals("Error opening video!", ShadowToast.getTextOfLatestToast());
    }

    // --- J10 direct details ---

    @Test
    public void directDetailsFetchesOrReadsTheSectionFeedAndRendersOneEntry() throws Exception {
        // Direct screens build their feed URL from this preference; shubhdin fetches
        // shubh_ashubh_muhurt.json and aboutpanchang fetches abt_lanvomex.json as seeded below.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("base_feed_URL", base + "/feeds/").commit();
        feeds.put("/feeds/shubh_ashubh_muhurt.json", new JSONArray().put(post("m", "Muhurt", "<strong>Days</strong>")).toString());
        feeds.put("/feeds/abt_lanvomex.json", new JSONArray().put(post("a", "About", "<p>About us</p>")).toString());
        Calendar now = Calendar.getInstance();
        // The same month anchor that the holidays page uses.
        String anchor = String.format("window.location.hash = \"%02d-%d\";", now.get(Calendar.MONTH) + 1, now.get(Calendar.YEAR));

        ListDetailsDirectActivity direct = openDirect("shubhdin", "2131755328");
        // The page loads only after the section feed arrives, so the test polls until the WebView
        // has been given data.
        waitFor(() -> shadowOf(direct.webView).getLastLoadDataWithBaseURL() != null);
        String html = page(direct.webView);
        assertTrue(html.contains("<div id='article_view'> <strong>Days</strong><br/>"));
        assertTrue(html.contains(anchor));
        // Here the script targets the last strong element naming the month, unlike the holidays
        // page, which targets the first paragraph.
        assertTrue(html.contains("$(\"strong:contains('" + Constants.monthNames[LanvomexFormat.getMonthOffset()] + "'):last\")"));
        assertEquals(app.getString(R.string.shubh_days), direct.titleView.getText().toString());
        // The fetched feed is cached under the section name.
        assertTrue(new File(app.getFilesDir(), "shubhdin").length() > 0);

        setOnline(false);   // the second open reads the section's cache
        ListDetailsDirectActivity cached = openDirect("shubhdin", "2131755328");
        assertTrue(page(cached.webView).contains("<strong>Days</strong>"));
        // The whole test has made one fetch, so the second shubhdin open read the cache.
        assertEquals(1, hits.get());

        setOnline(true);   // a section outside the five gets no scripts
        // With a cache file already written, the later offline open reads only what writeCache
        // puts there.
        ListDetailsDirectActivity about = openDirect("aboutpanchang", "2131755064");
        waitFor(() -> shadowOf(about.webView).getLastLoadDataWithBaseURL() != null);
        assertTrue(page(about.webView).contains("<p>About us</p>"));
        assertFalse(page(about.webView).contains("<script"));

        // An entry without its thumbnail url has no content to render and is left out.
        setOnline(false);
        JSONObject bare = post("b", "Bare", "<p>b</p>");
        // Removing the thumbnail URL is enough for the entry to be dropped.
        bare.remove("featured_image_thumbnail_url");
        writeCache("shubhdin", new JSONArray().put(bare).toString());
        // Offline, the cache is the only source, so entries ends up empty.
        assertEquals(0, openDirect("shubhdin", "2131755328").entries.size());
    }

    // --- Assets ---

    @Test
    public void pagesLinkOnlyAssetsThatAreBuiltIntoTheApp() throws Exception {
        // Captures each asset name after the android_asset prefix, up to the closing quote.
        Matcher linked = Pattern.compile("file:///android_asset/([^\"]+)").matcher(page(openHolidays().webView));
        List<String> names = new ArrayList<>();
        while (linked.find()) {
            names.add(linked.group(1));
            // Opening throws if the asset is not packaged, which fails the test.
            try (InputStream in = app.getAssets().open(linked.group(1))) {
                String text = new String(in.readAllBytes(), StandardCharsets.UTF_8);
                // More than 100 characters rules out an empty or near-empty asset file.
                assertTrue(linked.group(1), text.length() > 100);
                // Any linked script must start with the jQuery banner.
                if (linked.group(1).endsWith(".js")) assertTrue(text.startsWith("/*! jQuery"));
            }
        }
        // Exactly these two assets, in the order they appear in the page.
        assertEquals(List.of("main.css", "jquery.min.js"), names);
    }

    // --- helpers ---

    private ListDetailsActivity openHolidays() {
        // The extras a list row sends to a details screen; with user_choice holidays the page gets
        // the hidden images, the month anchor and jQuery checked above.
        Intent intent = new Intent(app, ListDetailsActivity.class).putExtra("title", "Holidays").putExtra("content", "<p>Leave</p>")
                .putExtra("url", base + "/p/h").putExtra("user_choice", "holidays").putExtra("title_id", "2131755174");
        return Robolectric.buildActivity(ListDetailsActivity.class, intent).setup().get();
    }

    private String festivalLink(int i) {
        // %2F stays escaped so the server's raw-path match works; for i=5 the screen should derive
        // section fest5 from it.
        return base + "/o/LanvomexTamil%2FFeedsLive%2Ffest" + i + ".json?alt=media";
    }

    private JSONObject post(String id, String title, String content, String... acf) throws Exception {
        // The title and content are nested under rendered; the thumbnail and link come from the
        // id, so post("a1", ...) gets base/img/a1.png and base/p/a1.
        JSONObject o = new JSONObject().put("id", id).put("title", new JSONObject().put("rendered", title))
                .put("content", new JSONObject().put("rendered", content))
                .put("featured_image_thumbnail_url", base + "/img/" + id + ".png").put("link", base + "/p/" + id);
        // The varargs are read as key then value pairs; an odd count reads past the end and
        // throws.
        for (int k = 0; k < acf.length; k += 2) o.put(acf[k], acf[k + 1]);
        return o;
    }

    private String feed(String... titles) throws Exception {
        JSONArray a = new JSONArray();
        // Each title also serves as the id and the paragraph content, so feed("Rahu") gives id
        // Rahu and content <p>Rahu</p>.
        for (String t : titles) a.put(post(t, t, "<p>" + t + "</p>"));
        return a.toString();
    }

    private File writeCache(String section, String json) throws Exception {
        // Cache files have no extension and sit directly under filesDir, named by section.
        File f = new File(app.getFilesDir(), section);
        Files.write(f.toPath(), json.getBytes(StandardCharsets.UTF_8));
        return f;
    }

    private void setOnline(boolean on) {
        // Online means a connected Wi-Fi network; offline means no active network at all.
        shadowOf((ConnectivityManager) app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(on
                ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED)
                : null);
    }

    /** Picks the drawer's Articles sub-category at index; the feed host is this machine. */
    private ListViewActivity drawerList(DashboardActivity dashboard, int index) {
        // Item 4 of the navigation menu holds the sub-menu of article categories.
        Menu menu = dashboard.navigationView.getMenu();
        // Opens without animation so that the selection below can close the drawer at once.
        dashboard.drawerLayout.openDrawer(GravityCompat.START, false);
        ((MenuBuilder) menu).performItemAction(menu.getItem(4).getSubMenu().getItem(index), 0);
        // Up to 40 steps of 50 ms, so 2 seconds in total. computeScroll moves the drawer's closing
        // animation forward, and the selection's activity start is recorded once the drawer has
        // closed.
        for (int i = 0; i < 40 && dashboard.drawerLayout.isDrawerOpen(GravityCompat.START); i++) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(50));
            dashboard.drawerLayout.computeScroll();
        }
        // Skips any other started activities until the list screen's Intent comes up.
        Intent open = shadowOf(app).getNextStartedActivity();
        while (!ListViewActivity.class.getName().equals(open.getComponent().getClassName())) {
            open = shadowOf(app).getNextStartedActivity();
        }
        // Points the sub-category's feed URL at the local server so that the fetch lands in the
        // feeds map.
        open.putExtra("url", open.getStringExtra("url").replace("https://feeds.example.org/LanvomexTamil/", base + "/feeds/"));
        return Robolectric.buildActivity(ListViewActivity.class, open).setup().get();
    }

    private ListViewActivity openList(String section, String url) {
        // Default title id used by every list test that does not check the title.
        return openList(section, "2131755181", url);
    }

    private ListViewActivity openList(String section, String titleId, String url) {
        Intent intent = new Intent(app, ListViewActivity.class).putExtra("section", section).putExtra("title_id", titleId).putExtra("url", url);
        return Robolectric.buildActivity(ListViewActivity.class, intent).setup().get();
    }

    private ListDetailsDirectActivity openDirect(String section, String titleId) {
        Intent intent = new Intent(app, ListDetailsDirectActivity.class).putExtra("section", section).putExtra("title_id", titleId);
        return Robolectric.buildActivity(ListDetailsDirectActivity.class, intent).setup().get();
    }

    private static String page(WebView webView) {
        // Returns the data of the last loadDataWithBaseURL; before any load the shadow returns
        // null and this throws, so async screens are polled first.
        return shadowOf(webView).getLastLoadDataWithBaseURL().data;
    }

    private Intent share(Activity activity) {
        // Builds the activity's real options menu and selects its share item, as a tap would.
        MenuBuilder menu = new MenuBuilder(activity);
        activity.onCreateOptionsMenu(menu);
        activity.onOptionsItemSelected(menu.findItem(R.id.ivShare));
        Intent send = shadowOf(activity).getNextStartedActivity();
        // The share item must send a plain ACTION_SEND Intent; its text is what callers check.
        assertEquals(Intent.ACTION_SEND, send.getAction());
        return send;
    }

    private static void idle() {
        shadowOf(getMainLooper()).idle();
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Fifteen-second deadline for background fetches to finish.
        long end = System.currentTimeMillis() + 15_000;
        while (true) {
            // Each round runs posted main-looper work first, so callbacks from the fetch thread
            // reach the views before the check.
            idle();
            if (done.getAsBoolean()) return;
            assertTrue("timed out", System.currentTimeMillis() < end);
            // Gives the fetch thread time to progress between checks.
            Thread.sleep(20);
        }
    }

    /** Texts of the rows laid out on screen, top first. */
    private static List<String> rowTexts(ListViewActivity list) {
        List<String> texts = new ArrayList<>();
        RecyclerView rv = list.recyclerView;
        for (int i = 0; i < rv.getChildCount(); i++) {
            // Children are read in layout order, so the first text is the top row on screen.
            texts.add(((TextView) rv.getChildAt(i).findViewById(R.id.textView)).getText().toString());
        }
        return texts;
    }

    private static List<String> waitForRows(ListViewActivity list, int count) throws InterruptedException {
        // Requires at least one laid-out child as well as the item count, because rowTexts reads
        // laid-out children and would return an empty list before layout.
        waitFor(() -> list.recyclerView.getAdapter() != null && list.recyclerView.getAdapter().getItemCount() == count
                && list.recyclerView.getChildCount() > 0);
        return rowTexts(list);
    }
}
