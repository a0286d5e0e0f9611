/*
 * Robolectric tests of the month-calendar screen. They cover the pager of calendar or panchang
 * pages, today's highlight, how taps map onto the day grid, the storage check that replaces cached
 * page images, and the help shown on entry. Each test opens DindarshikaActivity with a choice
 * extra and an optional pos, idles the main looper, and looks up the DindarshikaFragment of a
 * position among the attached fragments. Glide decodes off the main thread, so await polls while
 * advancing the looper clock. Storage tests write PNGs under a temp root published through
 * FirebaseStorage.ROOT_PROPERTY, then inspect preferences and the page's cache directory.
 */
package lanvomex.common.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.util.Base64;
import android.view.MotionEvent;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import app.calendar.DindarshikaFragment;
import app.calendar.MonthPage;
import app.core.Constants;
import app.misc.AppUtils;
import app.misc.GlideRequests;
import app.misc.LanvomexFormat;

import com.bumptech.glide.Glide;
import com.google.firebase.storage.FirebaseStorage;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.time.Duration;
import java.util.Calendar;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import lanvomex.tamil.activities.DashboardActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import sanatan.tamil.calendar.R;

/** J6: the month calendar (DindarshikaActivity + DindarshikaFragment). */
@RunWith(RobolectricTestRunner.class)
public class DindarshikaActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Temp root for the fake storage, created by the first putInStorage call in a test.
     */
    private File storage;

    /** Glide and Material's SnackbarManager are static: start each test without earlier tests' state. */
    @Before
    public void resetStatics() throws Exception {
        // Drops Glide's singleton, so the next Glide.with builds a fresh one for this test's
        // application.
        Glide.tearDown();
        // Setting the private static field to null through reflection makes Material create a new
        // manager, with no snackbar queue left from earlier tests.
        Field manager = Class.forName("com.google.android.material.snackbar.SnackbarManager")
                .getDeclaredField("snackbarManager");
        manager.setAccessible(true);
        manager.set(null, null);
    }

    @After
    public void tearDown() {
        // Undoes putInStorage's redirection for the tests that follow.
        System.clearProperty(FirebaseStorage.ROOT_PROPERTY);
    }

    /** Point 1 and the dashboard: grid tile 0 opens choice 0 with one page per month of calendarPages. */
    @Test
    public void dashboardTileOpensMonthPagerWithOnePagePerMonth() throws Exception {
        DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        // Idling lets the RecyclerView lay out and bind its holders before the first tile is
        // looked up.
        idle();
        dashboard.recyclerView.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.image).performClick();
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(DindarshikaActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(0, opened.getIntExtra("choice", -1));

        DindarshikaActivity activity = open(opened);
        // Choice 0 has 15 pages, titled in order by monthNames.
        assertEquals(15, activity.pagerAdapter.getCount());
        assertEquals(LanvomexFormat.getMonthOffset(), activity.viewPager.getCurrentItem());
        for (int i = 0; i < 15; i++) {
            assertEquals(Constants.monthNames[i], activity.pagerAdapter.getPageTitle(i));
        }
        int current = activity.viewPager.getCurrentItem();
        MonthPage month = Constants.calendarPages[current];
        // Each page's arguments copy the MonthPage of its position.
        Bundle args = page(activity, current).getArguments();
        assertEquals(month.title, args.getString("extra_image_title"));
        assertEquals(month.resId, args.getInt("extra_image_resId"));
        assertEquals(month.url, args.getString("extra_image_url"));
        assertEquals(current, args.getInt("position"));
        assertTrue(month.url.startsWith(Constants.calendarImagesPath));
        assertEquals("cal_2022_10", app.getResources().getResourceEntryName(Constants.calendarPages[0].resId));
    }

    /** Point 2: choice 5 pages, "pos" moves pager and indicator; the indicator follows swipes. */
    @Test
    public void titleIndicatorShowsPosPageAndFollowsThePagerOfChoiceFive() throws Exception {
        // pos 7 sets both the pager page and the indicator text.
        DindarshikaActivity activity = open(intent(5).putExtra("pos", 7));
        TextView indicator = activity.findViewById(R.id.indicator);
        assertEquals(7, activity.viewPager.getCurrentItem());
        assertEquals(Constants.monthNames[7], indicator.getText().toString());
        assertEquals(Constants.panchangPages[7].url, page(activity, 7).getArguments().getString("extra_image_url"));

        // A programmatic page change, once the looper is idled, also updates the indicator through
        // the pager listener.
        activity.viewPager.setCurrentItem(8);
        idle();
        assertEquals(Constants.monthNames[8], indicator.getText().toString());

        DindarshikaFragment panchang = page(activity, 8);
        // Even with the image loaded, a tap on a choice 5 page must start no activity.
        await(() -> panchang.imageView.getDrawable() != null);
        tap(panchang, 1, 2); // choice 5 pages do not open days
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    /** Point 3: the page of today's month (years set to cover today) is opened and highlighted. */
    @Test
    public void currentMonthPageIsOpenedAndHighlightsToday() throws Exception {
        Calendar now = Calendar.getInstance();
        // MONTH is 0-based, so this gives 1..12. The pager begins at month 10 of previousYear:
        // months 10 to 12 are pages 0 to 2 and months 1 to 9 of currentYear are pages 3 to 11,
        // e.g. month 11 is page 1 and month 4 is page 6. Setting the matching year puts today
        // inside the pager.
        int month = now.get(Calendar.MONTH) + 1;
        int expected;
        if (month >= 10) {
            Constants.previousYear = now.get(Calendar.YEAR);
            expected = month - 10;
        } else {
            Constants.currentYear = now.get(Calendar.YEAR);
            expected = month + 2;
        }
        DindarshikaActivity activity = open(intent(0));
        // Glide.with returns the app's generated GlideRequests type.
        assertTrue(Glide.with(activity) instanceof GlideRequests);
        assertEquals(expected, activity.viewPager.getCurrentItem());

        DindarshikaFragment today = page(activity, expected);
        // todayRow is the weekday (0 for Sunday) and todayCol the week, so that cell holds today's
        // date.
        assertEquals(now.get(Calendar.DATE), today.dayGrid[today.todayRow][today.todayCol]);
        assertEquals(now.get(Calendar.DAY_OF_WEEK) - 1, today.todayRow);
        // 500 ms after the load the highlight replaces the decoded image by a new bitmap (image + box).
        await(() -> today.imageView.getDrawable() != null
                && shadowOf(bitmap(today)).getDescription().startsWith("Bitmap ("));
        // A bitmap created in code reports its size in its shadow description while a decoded one
        // reads just Bitmap, which tells the highlighted bitmap apart.
        Bitmap shown = bitmap(today);
        assertTrue(shadowOf(shown).getDescription().startsWith("Bitmap (" + shown.getWidth() + " x "));

        // A neighbouring page, the previous one unless today's is page 0, has todayRow −1 and
        // keeps its decoded bitmap.
        DindarshikaFragment other = page(activity, expected == 0 ? 1 : expected - 1);
        await(() -> other.imageView.getDrawable() != null);
        assertEquals(-1, other.todayRow);
        assertEquals("Bitmap", shadowOf(bitmap(other)).getDescription());
    }

    /** Point 3: dayGrid is [weekday][week]; July 2023 starts on Saturday, days 30-31 wrap to week 0. */
    @Test
    public void monthGridPlacesDaysByWeekdayAndWrapsTheSixthWeek() throws Exception {
        // With the 1st on weekday 6, the 2nd starts week 1, and days after week 4 wrap back to
        // week 0.
        DindarshikaFragment july = page(open(intent(0).putExtra("pos", 9)), 9);
        assertEquals(7, july.month);
        assertEquals(2023, july.year);
        assertEquals(1, july.dayGrid[6][0]);
        assertEquals(2, july.dayGrid[0][1]);
        assertEquals(29, july.dayGrid[6][4]);
        assertEquals(30, july.dayGrid[0][0]);
        assertEquals(31, july.dayGrid[1][0]);
        // Cells without a day hold 0.
        assertEquals(0, july.dayGrid[2][0]);
    }

    /** Point 4: a tap maps to dayGrid; from startDate on it opens the day, before it a toast. */
    @Test
    public void tapOnDayOpensThatDayAndEarlierDayShowsUnavailableToast() throws Exception {
        // startDate is written as ddMMyyyy digits, and the toast shows it as dd-MM-yyyy.
        Constants.startDate = "15072023";
        DindarshikaActivity activity = open(intent(0).putExtra("pos", 9));
        DindarshikaFragment july = page(activity, 9);
        await(() -> july.imageView.getDrawable() != null);

        tap(july, 6, 4); // Saturday of week 4: 29 July
        // A day tap starts LanvomexInfo2Activity with the DATE_CLICK event and the day, month and
        // year as int extras.
        Intent day = shadowOf(app).getNextStartedActivity();
        assertEquals(LanvomexInfo2Activity.class.getName(), day.getComponent().getClassName());
        assertEquals("DATE_CLICK", day.getStringExtra("EVENT_KEY"));
        assertEquals(29, day.getIntExtra("selected_date", 0));
        assertEquals(7, day.getIntExtra("selected_month", 0));
        assertEquals(2023, day.getIntExtra("selected_year", 0));

        tap(july, 6, 2); // 15 July, the start date itself
        // The start date itself counts as available.
        assertEquals(15, shadowOf(app).getNextStartedActivity().getIntExtra("selected_date", 0));

        tap(july, 6, 1); // 8 July
        // An earlier day starts nothing and shows the unavailable message followed by the start
        // date.
        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals(app.getString(R.string.data_unavailable_msg) + " 15-07-2023", ShadowToast.getTextOfLatestToast());
    }

    /** Point 5: a changed image is downloaded, renamed to md5(url), recorded and shown. */
    @Test
    public void changedImageInStorageIsDownloadedRecordedAndShown() throws Exception {
        // pages_version is the value recorded per image when its check runs.
        sp().edit().putString("pages_version", "42").commit();
        // The 1:3 ratio later tells the newly downloaded file apart from the bundled image.
        byte[] image = putInStorage(4, 100, 300);
        DindarshikaActivity activity = open(intent(0).putExtra("pos", 4));
        DindarshikaFragment page = page(activity, 4);

        // Cached files are named by the md5 hash of the page url.
        String name = AppUtils.md5Hash(Constants.calendarPages[4].url);
        File cached = new File(page.cacheDir, name);
        assertTrue(java.util.Arrays.equals(image, Files.readAllBytes(cached.toPath())));
        // The download is written to a _tmp file first, and no _tmp file may remain after the
        // rename.
        assertFalse(new File(page.cacheDir, name + "_tmp").exists());
        // md5_ holds the Base64 (NO_WRAP) MD5 of the stored file, version_ holds pages_version at
        // check time, and 200_ is set true.
        assertEquals(Base64.encodeToString(md5(image), Base64.NO_WRAP), pref("md5_" + name));
        assertEquals("42", pref("version_" + name));
        assertTrue(sp().getBoolean("200_" + name, false));
        // The page is reloaded from the new 100 × 300 file.
        await(() -> page.imageView.getDrawable() != null && page.imageView.getDrawable().getIntrinsicHeight()
                == 3 * page.imageView.getDrawable().getIntrinsicWidth());
    }

    /** Point 5 branches: same md5 only records; a lost cached copy is fetched again; -13010 clears 200_. */
    @Test
    public void storageCheckBranches() throws Exception {
        sp().edit().putString("pages_version", "7").commit();
        // same has a stored md5 equal to its storage file, so it is only recorded; lost matches
        // too and has 200_ but no cached file, so it is fetched again; missing has 200_ but no
        // storage object, so the check clears the flag and still records the version.
        String same = AppUtils.md5Hash(Constants.calendarPages[4].url);
        String lost = AppUtils.md5Hash(Constants.calendarPages[5].url);
        String missing = AppUtils.md5Hash(Constants.calendarPages[3].url);
        // Pages 4 and 5 get identical 50 × 50 PNGs, so one hash serves both keys.
        String b64 = Base64.encodeToString(md5(putInStorage(4, 50, 50)), Base64.NO_WRAP);
        putInStorage(5, 50, 50);
        sp().edit().putString("md5_" + same, b64).putString("md5_" + lost, b64)
                .putBoolean("200_" + lost, true).putBoolean("200_" + missing, true).commit();

        // Opening pos 4 also attaches pages 3 and 5, because ViewPager keeps one page on each side
        // by default, so all three are checked.
        DindarshikaFragment page = page(open(intent(0).putExtra("pos", 4)), 4);
        assertFalse(new File(page.cacheDir, same).exists());
        assertEquals("7", pref("version_" + same));
        assertTrue(new File(page.cacheDir, lost).exists());
        assertEquals(b64, pref("md5_" + lost));
        assertEquals("7", pref("version_" + missing));
        assertFalse(sp().getBoolean("200_" + missing, true));
    }

    /** Point 6: help dialog on the first visit, a toast later; choice 0 shows the tap hint snackbar. */
    @Test
    public void helpDialogFirstThenToastAndSnackbarForChoiceZero() throws Exception {
        // The first visit shows the help text in a dialog and no toast, and choice 0 adds the
        // tap-hint snackbar.
        DindarshikaActivity first = open(intent(0));
        AlertDialog help = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(help.isShowing());
        assertEquals(app.getString(R.string.helpText),
                ((TextView) help.findViewById(android.R.id.message)).getText().toString());
        assertNull(ShadowToast.getTextOfLatestToast());
        assertEquals(app.getString(R.string.clickforLanvomex),
                ((TextView) first.findViewById(R.id.snackbar_text)).getText().toString());

        // Clears the latest dialog, so the next check sees only what the second open shows.
        ShadowDialog.reset();
        // The second open finds the first visit recorded, so help comes as a toast, and choice 5
        // shows no snackbar.
        DindarshikaActivity later = open(intent(5));
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(app.getString(R.string.helpText), ShadowToast.getTextOfLatestToast());
        assertNull(later.findViewById(R.id.snackbar_text));
    }

    // --- helpers ---

    private Intent intent(int choice) {
        return new Intent(app, DindarshikaActivity.class).putExtra("choice", choice);
    }

    private DindarshikaActivity open(Intent intent) throws InterruptedException {
        // setup runs the activity up to resumed and visible; idling then runs posted pager and
        // fragment work.
        DindarshikaActivity activity = Robolectric.buildActivity(DindarshikaActivity.class, intent).setup().get();
        idle();
        return activity;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs main-looper work (clock moving with real time) until done: Glide loads off the main thread. */
    private static void await(BooleanSupplier done) throws InterruptedException {
        // Up to 1000 rounds of 10 ms, about ten seconds of both looper and real time, before
        // failing with timed out.
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            // The real sleep gives Glide's background threads time to post their results.
            Thread.sleep(10);
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    private static DindarshikaFragment page(DindarshikaActivity activity, int position) {
        // Finds only pages the pager has attached; a position outside its offscreen range fails.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof DindarshikaFragment && ((DindarshikaFragment) f).position == position) {
                return (DindarshikaFragment) f;
            }
        }
        throw new AssertionError("no page " + position);
    }

    private static Bitmap bitmap(DindarshikaFragment page) {
        // Requires a BitmapDrawable; any other drawable type throws ClassCastException.
        return ((BitmapDrawable) page.imageView.getDrawable()).getBitmap();
    }

    /** A single tap in the middle of the grid cell [weekday][week], through the image's matrix. */
    private static void tap(DindarshikaFragment page, int weekday, int week) throws InterruptedException {
        Drawable d = page.imageView.getDrawable();
        // Margins and cell sizes are percentages of the image, with cell centres at +0.5:
        // marginLeft 10, cellWidth 12 and week 2 give 10 + 2.5 × 12 = 40 % of the intrinsic width.
        float[] p = {
                (float) ((page.marginLeft + (week + 0.5) * page.cellWidth) / 100 * d.getIntrinsicWidth()),
                (float) ((page.marginTop + (weekday + 0.5) * page.cellHeight) / 100 * d.getIntrinsicHeight())};
        // Turns image pixels into view pixels, matching where a finger on the screen would land.
        page.imageView.getImageMatrix().mapPoints(p);
        long t = SystemClock.uptimeMillis();
        // DOWN and then UP 50 ms later form a single tap at one point.
        page.imageView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, p[0], p[1], 0));
        page.imageView.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, p[0], p[1], 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400)); // double-tap timeout
    }

    /** Puts a w × h PNG at the storage path of calendarPages[position] and returns its bytes. */
    private byte[] putInStorage(int position, int w, int h) throws Exception {
        // The root is created once per test and published through the system property, which
        // tearDown clears.
        if (storage == null) {
            storage = Files.createTempDirectory("storage").toFile();
            System.setProperty(FirebaseStorage.ROOT_PROPERTY, storage.getPath());
        }
        String url = Constants.calendarPages[position].url;
        // The object path is the part of the url's decoded path after /o/, so the file sits where
        // storage resolves that url.
        File file = new File(storage, android.net.Uri.parse(url).getPath().replaceFirst(".*/o/", ""));
        file.getParentFile().mkdirs();
        // Writes an all-black PNG of w × h.
        ImageIO.write(new java.awt.image.BufferedImage(w, h, java.awt.image.BufferedImage.TYPE_INT_RGB), "png", file);
        return Files.readAllBytes(file.toPath());
    }

    private SharedPreferences sp() {
        // The default preferences that the storage check writes its md5_, version_ and 200_ keys
        // to.
        return PreferenceManager.getDefaultSharedPreferences(app);
    }

    private String pref(String key) {
        return sp().getString(key, null);
    }

    private static byte[] md5(byte[] data) throws Exception {
        // Raw MD5 digest bytes; callers Base64-encode them to compare with the md5_ preferences.
        return MessageDigest.getInstance("MD5").digest(data);
    }
}
