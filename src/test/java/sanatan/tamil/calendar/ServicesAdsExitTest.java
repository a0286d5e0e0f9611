/*
 * Robolectric tests that drive the app's start-up, the remote-config choice of ad network, the ad
 * display rules, the download of changed files and the exit screen. Storage objects are files in a
 * per-test temp directory named by FirebaseStorage.ROOT_PROPERTY. remote() maps a storage URL into
 * that directory and local() maps it to where the app keeps its download. Background work is made
 * to land before assertions by idling the main looper or by polling. Several tests change
 * process-wide statics (ad provider, config defaults, ad timestamps and counters) and put them
 * back in finally blocks, because later tests read the same singletons.
 */
package sanatan.tamil.calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;
import com.google.firebase.FirebaseOptions;
import com.google.firebase.iid.InstanceIdResult;
import com.google.firebase.remoteconfig.internal.ConfigCacheClient;
import com.google.firebase.remoteconfig.internal.ConfigStorageClient;
import com.google.firebase.storage.FirebaseStorage;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import app.ads.AdProviderBase;
import app.core.Constants;
import app.core.LanvomexApp;
import app.core.RemoteConfigListener;
import app.core.TokenListener;
import app.lanvomex.LanvomexViewModel;
import app.misc.AdMobWrapper;
import app.misc.AppLog;
import app.misc.AppUtils;
import app.misc.FbAdProvider;
import app.misc.MetadataDownloader;
import app.widget.BaseActivity;
import app.widget.RemoteConfigFetchCallback;

import lanvomex.common.activities.ExitActivity;
import lanvomex.common.activities.NotificationDetailsActivity;
import lanvomex.db.LanvomexDatabaseHolder;
import lanvomex.tamil.activities.DashboardActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Issue 3: app start (J1), data updates (J5), exit screen (J12), ads and remote config (J14). */
@RunWith(RobolectricTestRunner.class)
public class ServicesAdsExitTest {

    /**
     * Content of the exit ad's on-click file; tests compare both the downloaded copy and the data
     * of the started VIEW intent against it.
     */
    private static final String CLICK_URL = "https://example.org/offer";

    private Application app;
    private SharedPreferences prefs;
    /**
     * Fresh temp root for storage objects in every test; remote() resolves object paths under it.
     */
    private File storage;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        prefs = PreferenceManager.getDefaultSharedPreferences(app);
        // A new directory per test keeps objects written by one test from being served to another.
        storage = Files.createTempDirectory("storage").toFile();
        System.setProperty(FirebaseStorage.ROOT_PROPERTY, storage.getPath());
        // Both counters are statics on BaseActivity and outlive a single test, so they are zeroed
        // to make shouldShowAd's thresholds predictable.
        BaseActivity.interstitialCount = 0;
        BaseActivity.bannerCount = 0;
        // Closes whatever database handle a previous test left open, so the next reader opens the
        // file anew.
        LanvomexDatabaseHolder.closeDatabase();
    }

    @After
    public void tearDown() {
        // Removes the root property so it does not keep pointing at this test's temp directory
        // after the test ends.
        System.clearProperty(FirebaseStorage.ROOT_PROPERTY);
        LanvomexDatabaseHolder.closeDatabase();
    }

    // --- Point 1: app start

    @Test
    public void appStartServesConfigDefaultsChoosesAdMobAndSavesTokenAndPagesVersion() {
        // Nothing is fetched here, so these are the default values, and the AdMob default has
        // already made AdMobWrapper the provider.
        assertEquals("AdMob", LanvomexApp.remoteConfig.getString("ad_network"));
        assertEquals(1L, LanvomexApp.remoteConfig.getLong("lanvomex_app_latest_version"));
        assertEquals(1000L, LanvomexApp.remoteConfig.getLong("webview_javascript_timeout"));
        assertTrue(Constants.adProvider instanceof AdMobWrapper);
        assertNotNull(AdProviderBase.adInitTime);

        LanvomexApp lanvomexApp = (LanvomexApp) app;
        // A failed token task stores nothing, so the lookup falls back to "". A successful one
        // stores the token from getToken, which is "tok-1" here.
        new TokenListener(lanvomexApp).onComplete(Tasks.forException(new Exception("offline")));
        assertEquals("", prefs.getString("token", ""));
        new TokenListener(lanvomexApp).onComplete(Tasks.forResult(new InstanceIdResult() {
            public String getId() { return "id"; }
            public String getToken() { return "tok-1"; }
        }));
        assertEquals("tok-1", prefs.getString("token", ""));

        // A failed config fetch leaves the pages-version key absent. A successful one stores it as
        // the string "1".
        new RemoteConfigListener(lanvomexApp).onComplete(Tasks.forException(new Exception("offline")));
        assertFalse(prefs.contains(Constants.SHARED_PREF_REMOTE_PAGES_VERSION));
        new RemoteConfigListener(lanvomexApp).onComplete(Tasks.forResult(true));
        assertEquals("1", prefs.getString(Constants.SHARED_PREF_REMOTE_PAGES_VERSION, ""));
    }

    @Test
    public void firstStartBeforeTheDefaultsAreStoredChoosesTheXmlDefaultProvider() {
        // A fresh install: new library singletons and no stored defaults. A directory stands where
        // the defaults file goes, so the background write never lands before the reads.
        File defaultsFile = new File(app.getFilesDir(), "frc_" + FirebaseOptions.fromResource(app).getApplicationId() + "_firebase_defaults.json");
        try {
            freshRemoteConfig();
            // Deleting the file and creating a directory in its place makes the defaults write
            // fail, so onCreate runs with no stored defaults at all.
            defaultsFile.delete();   // stored by this run's own start, if its write has landed
            assertTrue(defaultsFile.mkdirs());
            // Cleared so the assertion below proves that onCreate picked a provider itself.
            Constants.adProvider = null;
            ((LanvomexApp) app).onCreate();
            // With no defaults stored, ad_network reads as empty, and AdMobWrapper is still chosen
            // for that empty value.
            assertEquals("", LanvomexApp.remoteConfig.getString("ad_network"));
            assertTrue(Constants.adProvider instanceof AdMobWrapper);
            assertNotNull(Robolectric.buildActivity(DashboardActivity.class).setup().get().interstitialAd);
        } finally {
            // Removes the directory and resets the singletons again, so later tests can store
            // their defaults normally.
            defaultsFile.delete();
            freshRemoteConfig();
        }
    }

    /**
     * Drops the cached Firebase app and remote-config cache and storage clients, so the next start
     * builds new instances that read from disk.
     */
    private static void freshRemoteConfig() {
        FirebaseApp.clearInstancesForTest();
        ConfigCacheClient.clearInstancesForTest();
        ConfigStorageClient.clearInstancesForTest();
    }

    // --- Points 2 and 3: remote config in screens, ads

    @Test
    public void screenGetsAdMobBannerFromConfigAndItsFetchCallbackSavesPagesVersion() {
        NotificationDetailsActivity screen = notificationScreen();
        LinearLayout placeholder = screen.adPlaceholder;
        // The placeholder holds exactly one child, the banner built from the configured AdMob
        // unit.
        assertEquals(1, placeholder.getChildCount());
        AdView banner = (AdView) placeholder.getChildAt(0);
        assertEquals("ca-app-pub-3940256099942544/6300978111", banner.getAdUnitId());
        assertEquals(View.VISIBLE, banner.getVisibility());

        // Pre-seeded so the failed fetch below can be shown to leave the stored value untouched.
        prefs.edit().putString("pages_version", "7").commit();
        new RemoteConfigFetchCallback(screen).onComplete(Tasks.forException(new Exception("offline")));
        assertEquals("7", prefs.getString("pages_version", ""));
        // A successful fetch overwrites the version with "1" even when its Boolean result is
        // false.
        new RemoteConfigFetchCallback(screen).onComplete(Tasks.forResult(false));
        assertEquals("1", prefs.getString("pages_version", ""));

        // Offline the banner is still built but takes no space.
        shadowOf((ConnectivityManager) app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        // With the active network cleared, the provider's banner view reports GONE.
        assertEquals(View.GONE, Constants.adProvider.getView().getVisibility());
    }

    @Test
    public void shouldShowAdAppliesCounterRulesForAdMobAndFan() throws Exception {
        // AdMob interstitials: a count of 3 is refused, a count of 4 is allowed and resets the
        // counter to 0. Banners are always allowed and "native" never is.
        BaseActivity.interstitialCount = 3;
        assertFalse(BaseActivity.shouldShowAd("Interstitial"));
        BaseActivity.interstitialCount = 4;
        assertTrue(BaseActivity.shouldShowAd("Interstitial"));
        assertEquals(0, BaseActivity.interstitialCount);
        assertTrue(BaseActivity.shouldShowAd("banner"));
        assertFalse(BaseActivity.shouldShowAd("native"));

        // Switches the defaults to FAN. The finally block restores AdMob because every other test
        // expects it.
        adNetwork("FAN");
        try {
            // FAN banners follow the same rule as AdMob interstitials: 3 is refused, 4 shows and
            // resets. A count of 5 also allows an interstitial.
            BaseActivity.bannerCount = 3;
            assertFalse(BaseActivity.shouldShowAd("banner"));
            BaseActivity.bannerCount = 4;
            assertTrue(BaseActivity.shouldShowAd("banner"));
            assertEquals(0, BaseActivity.bannerCount);
            BaseActivity.interstitialCount = 5;
            assertTrue(BaseActivity.shouldShowAd("interstitial"));

            // Audience Network: nothing loads (no fill), so attach shows nothing and keeps the count.
            FbAdProvider fan = new FbAdProvider(app);
            fan.attach();
            fan.detach();
            // Audience Network loads nothing here, so attach has no ad to show and leaves the
            // count of 4 as it was.
            BaseActivity.interstitialCount = 4;
            fan.attach();
            assertEquals(4, BaseActivity.interstitialCount);
            assertEquals(Constants.appName, ((com.facebook.ads.AdView) fan.getView()).getPlacementId());

            // With ad_network "none", both types are refused even at counts of 9.
            adNetwork("none");
            BaseActivity.interstitialCount = 9;
            BaseActivity.bannerCount = 9;
            assertFalse(BaseActivity.shouldShowAd("interstitial"));
            assertFalse(BaseActivity.shouldShowAd("banner"));
        } finally {
            adNetwork("AdMob");
        }
    }

    @Test
    public void interstitialIntervalCountsFromAdInitUntilAnAdWasDismissed() {
        AdMobWrapper admob = (AdMobWrapper) Constants.adProvider;
        // The delay is 90000 ms, i.e. 90 s.
        assertEquals(90000L, AdMobWrapper.interstitialDelay);
        long now = System.currentTimeMillis();
        try {
            // hasDelayPassed measures from lastInterstitialTime if set, otherwise from adInitTime.
            // So 1 s since init is false, 91 s is true, and an interstitial 1 s ago makes it false
            // again.
            AdProviderBase.adInitTime = new java.util.Date(now - 1000);
            assertFalse(admob.hasDelayPassed(90000L));
            assertFalse(admob.isIntervalElapsed(90000L));
            AdProviderBase.adInitTime = new java.util.Date(now - 91000);
            assertTrue(admob.hasDelayPassed(90000L));
            AdProviderBase.lastInterstitialTime = new java.util.Date(now - 1000);
            assertFalse(admob.hasDelayPassed(90000L));
            // isIntervalElapsed ignores lastInterstitialTime and measures from lastAdTime when
            // set, otherwise from adInitTime. So it is true at 91 s since init and false once an
            // ad ended 1 s ago.
            assertTrue(admob.isIntervalElapsed(90000L));
            AdProviderBase.lastAdTime = new java.util.Date(now - 1000);
            assertFalse(admob.isIntervalElapsed(90000L));
            // detach loads an interstitial of the configured unit; attach shows nothing while none has loaded.
            admob.detach();
            admob.attach();
            assertEquals("ca-app-pub-3940256099942544/1033173712", admob.interstitialAd.getAdUnitId());
        } finally {
            // Restores the shared timestamps, so later tests measure from a fresh init and no
            // recent ad.
            AdProviderBase.adInitTime = Calendar.getInstance().getTime();
            AdProviderBase.lastInterstitialTime = null;
            AdProviderBase.lastAdTime = null;
        }
    }

    // --- Point 4: data updates

    @Test
    public void dashboardDownloadsChangedDatabaseAndExitAdFilesTheAppThenReads() throws Exception {
        // The remote database starts as a copy of the bundled asset.
        File remoteDb = remote(Constants.lanvomexDbUrl);
        try (InputStream in = app.getAssets().open("lanvomex_info_db")) {
            Files.copy(in, remoteDb.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        SQLiteDatabase db = SQLiteDatabase.openDatabase(remoteDb.getPath(), null, SQLiteDatabase.OPEN_READWRITE);
        // Changes one row so the test can tell the downloaded file from the bundled copy.
        db.execSQL("UPDATE LanvomexInfo SET dinvishesh = ? WHERE fulldate = ?", new Object[] {"Test festival", "01-10-2022"});
        db.close();
        writeImage(remote(Constants.exitAdImageUrl), 30, 20);
        Files.write(remote(Constants.exitAdOnclickUrl).toPath(), CLICK_URL.getBytes(StandardCharsets.UTF_8));

        // Starting the dashboard triggers the downloads, and idle() lets their callbacks finish.
        Robolectric.buildActivity(DashboardActivity.class).setup();
        idle();

        String dbHash = AppUtils.md5Hash(Constants.lanvomexDbUrl);
        // The stored hash is the Base64 MD5 of the remote bytes, under "md5_" plus md5Hash(url).
        // "200_" marks that the object was found.
        assertEquals(md5Base64(remoteDb), prefs.getString("md5_" + dbHash, ""));
        assertTrue(prefs.getBoolean("200_" + dbHash, false));
        // Reading through a new view model shows the edited row, so the downloaded database
        // replaced the one in use.
        assertEquals("Test festival", new LanvomexViewModel().repository.getByDate("01-10-2022").dinvishesh);
        File local = local(Constants.exitAdOnclickUrl);
        assertEquals(CLICK_URL, new String(Files.readAllBytes(local.toPath()), StandardCharsets.UTF_8));
        assertTrue(local(Constants.exitAdImageUrl).isFile());
        // The download goes to a "tmp_" file first, and no such file may remain once it is moved
        // into place.
        assertFalse(new File(local.getParentFile(), "tmp_" + local.getName()).exists());
    }

    @Test
    public void sameMd5DownloadsNothingAndMissingObjectClears200Flag() throws Exception {
        String url = Constants.exitAdOnclickUrl;
        String hash = AppUtils.md5Hash(url);
        File remote = remote(url);
        Files.write(remote.toPath(), CLICK_URL.getBytes(StandardCharsets.UTF_8));
        // A stored hash equal to the remote one means the file is unchanged, so nothing is written
        // locally but the 200 flag is still set.
        prefs.edit().putString("md5_" + hash, md5Base64(remote)).commit();

        new MetadataDownloader().fetchMetadata(app, url, false, true, null, "exit_ad");
        idle();
        assertTrue(prefs.getBoolean("200_" + hash, false));
        assertFalse(local(url).exists());

        assertTrue(remote.delete());
        new MetadataDownloader().fetchMetadata(app, url, false, true, null, "exit_ad");
        idle();
        // Reading with default true means the flag must be stored as false, not merely absent.
        assertFalse(prefs.getBoolean("200_" + hash, true));
        assertFalse(local(url).exists());
    }

    @Test
    public void changedFileIsReportedToTheGivenCallbackWithItsPath() throws Exception {
        String url = Constants.exitAdOnclickUrl;
        Files.write(remote(url).toPath(), CLICK_URL.getBytes(StandardCharsets.UTF_8));
        List<Object> done = new ArrayList<>();

        // Only Map results are recorded. Exactly one entry is expected, reporting success and the
        // local path of the file.
        new MetadataDownloader().fetchMetadata(app, url, false, true, (ok, value) -> {
            if (value instanceof Map) done.add(ok + " " + ((Map<?, ?>) value).get("path"));
        }, "exit_ad");
        idle();
        assertEquals(List.of("true " + local(url).getPath()), done);
    }

    // --- Point 5: exit screen

    @Test
    public void exitScreenShowsDownloadedAdOpensItsUrlAndFinishesWhenLeft() throws Exception {
        // The files are placed straight at the local paths, so the exit screen finds them without
        // downloading.
        writeImage(local(Constants.exitAdImageUrl), 30, 20);
        // The trailing newline still yields the same Uri, so the read URL ends up without it.
        Files.write(local(Constants.exitAdOnclickUrl).toPath(), (CLICK_URL + "\n").getBytes(StandardCharsets.UTF_8));

        ActivityController<ExitActivity> controller = Robolectric.buildActivity(ExitActivity.class).setup();
        ImageView image = controller.get().findViewById(R.id.exit_image);
        // The image is set asynchronously, so the test polls until a drawable appears. Its 30×20
        // size shows it is the written file.
        Drawable shown = awaitDrawable(image);
        assertEquals(30, shown.getIntrinsicWidth());
        assertEquals(20, shown.getIntrinsicHeight());
        assertEquals(app.getString(R.string.exitImageClickText), ShadowToast.getTextOfLatestToast());

        image.performClick();
        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals(Uri.parse(CLICK_URL), open.getData());

        // Leaving the screen, seen here through pause, finishes the activity.
        controller.pause();
        assertTrue(controller.get().isFinishing());
    }

    @Test
    public void exitScreenWithoutDownloadsShowsDefaultAdAndAnInvalidUrlOpensNothing() throws Exception {
        // With no local files, the built-in image (240 wide) and the redirect URL resource are
        // used.
        ExitActivity exit = Robolectric.buildActivity(ExitActivity.class).setup().get();
        Drawable shown = awaitDrawable(exit.findViewById(R.id.exit_image));
        assertEquals(240, shown.getIntrinsicWidth());
        assertEquals(app.getString(R.string.advt_redirect_url), exit.clickUrl);
        assertEquals("000000", prefs.getString("md5_" + AppUtils.md5Hash(Constants.exitAdImageUrl), ""));

        Files.write(local(Constants.exitAdOnclickUrl).toPath(), "not a url".getBytes(StandardCharsets.UTF_8));
        exit = Robolectric.buildActivity(ExitActivity.class).setup().get();
        // Clears intents started earlier, so the null check below concerns this click only.
        shadowOf(app).clearNextStartedActivities();
        // AppLog toasts are enabled only for this click, and the static is reset in finally for
        // later tests.
        AppLog.toastEnabled = true;
        try {
            exit.findViewById(R.id.exit_image).performClick();
        } finally {
            AppLog.toastEnabled = false;
        }
        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals("INVALID URL", ShadowToast.getTextOfLatestToast());
    }

    // --- helpers

    private NotificationDetailsActivity notificationScreen() {
        // The screen is started with the title, content and share_link extras.
        Intent intent = new Intent(app, NotificationDetailsActivity.class)
                .putExtra("title", "T").putExtra("content", "<p>C</p>").putExtra("share_link", "https://example.org/s");
        return Robolectric.buildActivity(NotificationDetailsActivity.class, intent).setup().get();
    }

    /**
     * Idles the main looper five times, so work queued during one round also runs.
     */
    private static void idle() {
        for (int i = 0; i < 5; i++) {
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * Serves ad_network = value from the config defaults ("AdMob": the app's own defaults). They are
     * written in the background, and a start's own write may land late, so this sets until it holds.
     */
    private static void adNetwork(String value) throws Exception {
        // Up to 20 attempts. Each sets the defaults, waits up to 5 s (500 × 10 ms) for the task,
        // then 100 ms more for a late write from start-up to settle.
        for (int i = 0; i < 20 && !value.equals(LanvomexApp.remoteConfig.getString("ad_network")); i++) {
            // "AdMob" reloads the app's XML defaults instead of a single-key map.
            Task<Void> task = "AdMob".equals(value)
                    ? LanvomexApp.remoteConfig.setDefaultsAsync(R.xml.remote_config_defaults)
                    : LanvomexApp.remoteConfig.setDefaultsAsync(Collections.singletonMap("ad_network", value));
            for (int j = 0; j < 500 && !task.isComplete(); j++) {
                Thread.sleep(10);
            }
            Thread.sleep(100);
        }
        // Fails the test if the value still has not stuck after all attempts.
        assertEquals(value, LanvomexApp.remoteConfig.getString("ad_network"));
    }

    /**
     * Polls for up to 5 s, idling the main looper each time so a posted setImage can run.
     */
    private static Drawable awaitDrawable(ImageView view) throws Exception {
        for (int i = 0; i < 500 && view.getDrawable() == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull(view.getDrawable());
        return view.getDrawable();
    }

    /** The stand-in's object for a storage url: the path after /o/ under the storage folder. */
    private File remote(String url) {
        // For example, a path ".../o/ads/exit.png" maps to storage/ads/exit.png. The +3 skips the
        // "/o/" itself.
        String path = Uri.parse(url).getPath();
        File file = new File(storage, path.substring(path.indexOf("/o/") + 3));
        // Parent directories are created so that writing to the returned file succeeds.
        file.getParentFile().mkdirs();
        return file;
    }

    /** Where the app keeps a downloaded url: md5(url) in its firebase folder. */
    private File local(String url) {
        // The directory is created because tests write here before the app has made it.
        File dir = AppUtils.getStorageFile(app, "firebase");
        dir.mkdirs();
        return new File(dir, AppUtils.md5Hash(url));
    }

    private static void writeImage(File file, int width, int height) throws Exception {
        // Writes a blank RGB PNG. Only its size matters, checked later through the drawable's
        // intrinsic size.
        ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "png", file);
    }

    private static String md5Base64(File file) throws Exception {
        // Base64 of the raw 16-byte digest (24 characters), the form the app stores under "md5_"
        // keys.
        return Base64.getEncoder().encodeToString(MessageDigest.getInstance("MD5").digest(Files.readAllBytes(file.toPath())));
    }
}
