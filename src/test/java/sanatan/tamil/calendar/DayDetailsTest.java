/*
 * Tests the day-details screens and the day-record data layer against the bundled lanvomex_info_db
 * asset. setUp fixes the default time zone to Asia/Kolkata, stores the default place and location
 * consent, and calls ensureDatabase so the asset is copied before any screen opens. tearDown
 * closes the holder's static database and restores the zone. Screens are opened through open with
 * date extras, and shown and waitUntil poll the main looper until background loads reach the
 * views. Helpers fake flings, read the start offset of the slide animation and serve JSON feeds
 * from a local HTTP server.
 */
package sanatan.tamil.calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Matrix;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Constructor;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import app.calendar.FeedListFragment;
import app.calendar.FeedWebFragment;
import app.calendar.LanvomexInfoFragment;
import app.core.Constants;
import app.lanvomex.LocationCallback;
import app.misc.LanvomexFormat;
import app.misc.LocationFetcher;
import app.misc.PrefsHelper;
import lanvomex.common.activities.LanvomexInfo2Activity;
import lanvomex.common.activities.LanvomexInfoActivity;
import lanvomex.common.data.LanvomexDatabase_Impl;
import lanvomex.db.LanvomexDatabaseHelper;
import lanvomex.db.LanvomexDatabaseHolder;
import lanvomex.tamil.activities.DashboardActivity;
import model.PanchangData;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Job J7 (day details) and the day-record data layer, against the bundled lanvomex_info_db asset.
 */
@RunWith(RobolectricTestRunner.class)
public class DayDetailsTest {

    /**
     * File name of both the bundled asset and its copy in the app's database directory.
     */
    private static final String DB = "lanvomex_info_db";
    private Application app;
    private TimeZone zone;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        zone = TimeZone.getDefault();
        // The expected dates and sun times are for India Standard Time, so the zone is fixed for
        // each test and restored in tearDown; the results are then the same on any machine.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Kolkata"));
        // What the dashboard does before any day can be opened: default place, database in place.
        PrefsHelper.putStringPref(app, "latitude", "" + Constants.latitude);
        PrefsHelper.putStringPref(app, "longitude", "" + Constants.longitude);
        PrefsHelper.putBooleanPref(app, Constants.locationConsentKey, true);
        // Copying the asset here means each test starts with the database in place, as after a
        // dashboard start.
        new LanvomexDatabaseHelper(app).ensureDatabase();
    }

    @After
    public void tearDown() {
        // The holder keeps its database in a static, so it is closed after every test to stop one
        // test's connection reaching the next.
        LanvomexDatabaseHolder.closeDatabase();
        TimeZone.setDefault(zone);
    }

    // 1. Database
    @Test
    public void databaseIsCopiedQueriedReplacedAndRecopiedOnVersionChange() throws Exception {
        LanvomexDatabaseHelper helper = new LanvomexDatabaseHelper(app);
        assertTrue(app.getDatabasePath(DB).exists());
        // ensureDatabase returns true when the copy is already present and current, and false when
        // it had to copy.
        assertTrue("copied once, then kept", helper.ensureDatabase());

        // Records are looked up by their day-month-year key. Fields with two values, such as tithi
        // and its end times, hold one value per line.
        PanchangData day = new LanvomexDatabaseHolder(app, "frmLanvomexInfo").queryData("16-12-2026");
        assertEquals("7\n8", day.tithi);
        assertEquals("22:48\n23:27", day.tithiTime);
        assertEquals("சுக்ல", day.paksh);
        assertEquals("சதயம்\nபூரட்டாதி", day.nakshtraName);
        assertEquals("கும்பம்", day.moonsign);
        // A day with no moon-sign change has no entry time.
        assertNull(day.moonsignEntryTime);
        assertEquals("5127", day.kaliyugVarsh);
        assertEquals("பராபவ,1948", day.shakaSamvata);
        assertEquals("மார்கழி மாதப் பிறப்பு", day.dinvishesh);
        // A date outside the asset's range gives null, not an empty record.
        assertNull(new LanvomexDatabaseHolder(app, "frmWidget").queryData("16-12-2030"));

        // A downloaded database takes the bundled one's place.
        File download = new File(app.getCacheDir(), "download_db");
        // The download starts as a copy of the asset with one field changed, so the read below can
        // only see that change if the replacement took effect.
        try (InputStream in = app.getAssets().open(DB)) {
            Files.copy(in, download.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        SQLiteDatabase sql = SQLiteDatabase.openDatabase(download.getPath(), null, SQLiteDatabase.OPEN_READWRITE);
        sql.execSQL("UPDATE LanvomexInfo SET dinvishesh = ? WHERE fulldate = ?", new Object[]{"downloaded", "16-12-2026"});
        sql.close();
        helper.replaceDatabase(download);
        // Replacing closes and clears the shared connection, so the next holder opens the new
        // file.
        assertNull(LanvomexDatabaseHolder.db);
        assertEquals("downloaded", new LanvomexDatabaseHolder(app, "frmWidget").queryData("16-12-2026").dinvishesh);

        // A new app version brings the bundled copy back.
        PrefsHelper.putIntPref(app, "app_version", -7);
        assertFalse(helper.ensureDatabase());
        assertEquals("மார்கழி மாதப் பிறப்பு",
                new LanvomexDatabaseHolder(app, "frmLanvomexInfo").queryData("16-12-2026").dinvishesh);

        // A copy that fails keeps the old version stored, so the next start copies again.
        LanvomexDatabaseHolder.closeDatabase();
        File dbFile = app.getDatabasePath(DB);
        // Putting a non-empty directory in place of the database file makes the copy fail.
        assertTrue(dbFile.delete() && new File(dbFile, "busy").mkdirs());
        PrefsHelper.putIntPref(app, "app_version", -7);
        assertFalse(helper.ensureDatabase());
        assertFalse("copied again", helper.ensureDatabase());
        // The directory and the file are removed so that later tests find a normal database path.
        assertTrue(new File(dbFile, "busy").delete() && dbFile.delete());
    }

    // 2. One entity and one view model, on the dashboard header and on the day it opens
    @Test
    public void dashboardHeaderOpensTodayAndBothScreensShowTodaysRecord() throws Exception {
        // The asset holds December 2026; on another day a known row is moved to today.
        String todayKey = new SimpleDateFormat("dd-MM-yyyy", Locale.US).format(Calendar.getInstance().getTime());
        // try-with-resources closes this direct connection before the dashboard opens its own.
        try (SQLiteDatabase sql = SQLiteDatabase.openDatabase(app.getDatabasePath(DB).getPath(), null, SQLiteDatabase.OPEN_READWRITE)) {
            // The 16-12-2026 row is renamed to today only when today has no row, so on a day
            // inside the asset the real row is used.
            if (DatabaseUtils.queryNumEntries(sql, "LanvomexInfo", "fulldate = ?", new String[]{todayKey}) == 0) {
                ContentValues moved = new ContentValues();
                moved.put("fulldate", todayKey);
                sql.update("LanvomexInfo", moved, "fulldate = ?", new String[]{"16-12-2026"});
            }
        }
        DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        // The header fills in on a background load; a non-empty Kaliyug year line marks the load
        // as done.
        waitUntil(() -> dashboard.tithiVarshView.length() > 0);

        Calendar now = Calendar.getInstance();
        String[] row = new String[3];
        // The expected values are read straight from the table, so the test holds on whatever day
        // it runs.
        try (SQLiteDatabase sql = SQLiteDatabase.openDatabase(app.getDatabasePath(DB).getPath(), null, SQLiteDatabase.OPEN_READONLY);
             Cursor c = sql.rawQuery("SELECT amonth, kaliyugVarsh, dinvishesh FROM LanvomexInfo WHERE fulldate = ?", new String[]{todayKey})) {
            assertTrue("the asset has a row for today, " + todayKey, c.moveToFirst());
            for (int i = 0; i < 3; i++) row[i] = c.getString(i);
        }
        assertEquals(row[0], dashboard.tithiMonthView.getText().toString());
        assertEquals("Kaliyug varsh " + row[1], dashboard.tithiVarshView.getText().toString());

        // Tapping the header widget starts the day screen, possibly after other launches, so the
        // loop below drains the queue until the LanvomexInfo2Activity intent appears.
        dashboard.tithiWidgetLayout.performClick();
        Intent next;
        do {
            next = shadowOf(app).getNextStartedActivity();
        } while (next != null && !LanvomexInfo2Activity.class.getName().equals(next.getComponent().getClassName()));
        assertNotNull(next);
        // The month extra starts at 1 while Calendar.MONTH starts at 0, hence the +1.
        assertEquals(now.get(Calendar.DATE), next.getIntExtra("selected_date", 0));
        assertEquals(now.get(Calendar.MONTH) + 1, next.getIntExtra("selected_month", 0));
        assertEquals(now.get(Calendar.YEAR), next.getIntExtra("selected_year", 0));

        LanvomexInfoFragment day = shown(Robolectric.buildActivity(LanvomexInfo2Activity.class, next).setup().get());
        assertEquals("" + now.get(Calendar.DATE), text(day.dateView));
        assertEquals(row[0], text(day.tithiMonthView));
        assertEquals("Kaliyug varsh " + row[1], text(day.tithiVarshView));
        // The day screen shows the observance text trimmed on its first line.
        assertEquals(row[2].trim(), text(day.dinvisheshLine1View));
    }

    // 3. Day screen
    @Test
    public void dayScreenShowsTheRecordOfTheSelectedDate() throws Exception {
        // 16-12-2026 is a two-tithi day; its stored end times 22:48 and 23:27 are shown on two
        // lines with dots in place of colons.
        LanvomexInfoFragment f = shown(open(LanvomexInfo2Activity.class, 16, 12, 2026));
        assertEquals("16", text(f.dateView));
        assertEquals("டிசம்பர்", text(f.monthView));
        assertEquals("புதன்", text(f.dayView));
        assertEquals("மார்கஶீர்ஷ", text(f.tithiMonthView));
        assertEquals("Kaliyug varsh 5127", text(f.tithiVarshView));
        assertEquals("மார்கழி மாதப் பிறப்பு", text(f.dinvisheshLine1View));
        // The stored shaka field, the name and year joined by a comma, is shown with a space after
        // the comma between fixed words.
        assertEquals("Shalivahan shaka பராபவ, 1948 Samvat", text(f.shakaSamvataView));
        assertEquals("2083 Samvat", text(f.vikramSamvataView));
        assertEquals("தக்ஷிணாயனம்", text(f.ayanView));
        assertEquals("ஹேமந்த Rutu", text(f.rutuView));
        assertEquals("சுக்ல Paksh", text(f.pakshView));
        // Each line pairs a tithi name with its end time: 7 becomes சப்தமி with 22:48, and 8
        // becomes அஷ்டமி with 23:27.
        assertEquals("சப்தமி 22.48 upto\nஅஷ்டமி 23.27 upto", text(f.tithiView));
        assertEquals("சுக்ல Paksh சப்தமி / அஷ்டமி", text(f.tithiPakshView));
        // The moon drawable follows the first tithi number, 7.
        assertEquals(R.drawable.moon7, shadowOf(f.chandrakalaView.getDrawable()).getCreatedFromResId());
        assertEquals("புதன்", text(f.waarView));
        assertEquals("சதயம் 14.03 upto\nபூரட்டாதி 15.31 upto", text(f.nakshatraView));
        assertEquals("வஜ்ரம் 13.45 upto\nசித்தி 13.21 upto", text(f.yogView));
        assertEquals("கரசை 10.10 upto\nவணிசை 22.48 upto", text(f.karanView));
        // With no entry time the moon-sign line holds the sign alone; on the 17th an entry time
        // comes before the sign.
        assertEquals("கும்பம்", text(f.moonsignEntryView));
        assertEquals(View.VISIBLE, f.lanvomexInfoScroll.getVisibility());
        assertEquals(View.GONE, f.dataUnavailableView.getVisibility());
        // Opening a day stores its date in preferences as three ints.
        assertEquals(16, PrefsHelper.getIntPref(app, "selected_date"));
        assertEquals(12, PrefsHelper.getIntPref(app, "selected_month"));
        assertEquals(2026, PrefsHelper.getIntPref(app, "selected_year"));
    }

    @Test
    public void rangesShowStartAndEndInTheLanguagesDigits() {
        String language = Constants.language;
        // Constants.language is static, so it is set for this check and restored in finally to
        // keep other tests in the default language.
        Constants.language = "hi";
        try {
            // With hi the digits are written in Devanagari: "06.10" and "07:30" become ०६.१० and
            // ०७.३०, the colon turns into a dot, and the pair ends with upto. Multi-line inputs
            // are paired line by line, giving one range per line.
            assertEquals("०६.१० ०७.३० upto", LanvomexFormat.formatRange(app.getResources(), "06.10", "07:30"));
            assertEquals("०६.१० ०७.३० upto\n१८.२० १९.४५ upto",
                    LanvomexFormat.formatRange(app.getResources(), "06.10\n18.20", "07:30\n19:45"));
        } finally {
            Constants.language = language;
        }
    }

    @Test
    public void leavingBeforeAMissingDayIsLookedUpCrashesNothing() throws Exception {
        // Building a holder opens the shared database, whose DAO is then swapped for a stub.
        new LanvomexDatabaseHolder(app, "frmLanvomexInfo");
        // asked tells that the lookup has started; answer holds the lookup until the test releases
        // it.
        CountDownLatch asked = new CountDownLatch(1);
        CountDownLatch answer = new CountDownLatch(1);
        ((LanvomexDatabase_Impl) LanvomexDatabaseHolder.db)._lanvomexDao = date -> {
            // The stub signals the start, then blocks so the query is still running while the
            // activity is torn down; it returns null as for a missing day.
            asked.countDown();
            try {
                answer.await();
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
            return null;
        };
        List<Throwable> crashes = new CopyOnWriteArrayList<>();
        Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
        // Exceptions on background threads would otherwise go unseen, so a default handler
        // collects them for the final check.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crashes.add(e));
        try {
            Intent intent = new Intent(app, LanvomexInfo2Activity.class).putExtra("selected_date", 1)
                    .putExtra("selected_month", 1).putExtra("selected_year", 2022);
            ActivityController<LanvomexInfo2Activity> day = Robolectric.buildActivity(LanvomexInfo2Activity.class, intent).setup();
            // The activity is destroyed only after the lookup has begun, so its result arrives
            // after destruction.
            assertTrue(asked.await(5, TimeUnit.SECONDS));
            day.pause().stop().destroy();
            // Releasing the stub lets the null result come back; the sleep and idle give its
            // callback time to run against the destroyed screen.
            answer.countDown();
            Thread.sleep(300);
            shadowOf(Looper.getMainLooper()).idle();
            // No exception on any thread shows the late null result was handled without a crash.
            assertEquals(List.of(), crashes);
        } finally {
            // The stub is released again in finally, so a failed assertion cannot leave its thread
            // blocked.
            answer.countDown();
            Thread.setDefaultUncaughtExceptionHandler(handler);
            LanvomexDatabaseHolder.db = null;   // never opened, so closeDatabase leaves it
        }
    }

    @Test
    public void oneTithiDayOnTheOtherActivityShowsAmavasyaAndItsMoon() throws Exception {
        // 8-12-2026 holds a single tithi, amavasya, so the range and the paksh line each have one
        // entry and the moon drawable is number 30.
        LanvomexInfoFragment f = shown(open(LanvomexInfoActivity.class, 8, 12, 2026));
        assertEquals("கார்த்திக", text(f.tithiMonthView));
        assertEquals("அமாவாசை 06.23 upto", text(f.tithiView));
        assertEquals("அமாவாசை", text(f.tithiPakshView));
        assertEquals(R.drawable.moon30, shadowOf(f.chandrakalaView.getDrawable()).getCreatedFromResId());
        assertEquals("அமாவாசை", text(f.dinvisheshLine1View));
    }

    // 4. Sunrise and sunset (reference for Chennai, 16 Dec 2026, IST: sunrise 06:23, sunset 17:45,
    // USNO almanac sunrise algorithm and the hand-computed half-day arc; Delhi 07:06 / 17:26)
    @Test
    public void sunTimesAreTheRealOnesForTheStoredPlace() throws Exception {
        // The stored place is the default set in setUp, so the sun times are those of the default
        // coordinates.
        LanvomexInfoFragment f = shown(open(LanvomexInfo2Activity.class, 16, 12, 2026));
        assertEquals("Morning 06.23", text(f.sunriseView));
        // Evening times use a 12-hour clock: 17:45 is shown as 05.45.
        assertEquals("Evening 05.45", text(f.sunsetView));
        // With the default place the tip is the general note; after a location fix it becomes the
        // location note.
        assertEquals(app.getString(R.string.lanvomex_note), text(tip(f)));
    }

    // 5. Swipe
    @Test
    public void swipeMovesOneDayWithTheSlideAnimations() throws Exception {
        LanvomexInfo2Activity a = open(LanvomexInfo2Activity.class, 16, 12, 2026);
        // -1 flings to the left, which moves to the next day.
        fling(shown(a), -1);
        // The new day's view starts one full parent width to the right, 100 percent, and slides
        // in.
        assertEquals("slides in from the right", 100f, slideStart(a), 0.01f);
        LanvomexInfoFragment next = shown(a);
        assertEquals("17", text(next.dateView));
        // On the 17th the moon sign changes, so its entry time comes before the sign name.
        assertEquals("09.13 மீனம்", text(next.moonsignEntryView));
        assertEquals(17, PrefsHelper.getIntPref(app, "selected_date"));

        // +1 goes back one day, and the view enters from the left at minus 100 percent.
        fling(next, +1);
        assertEquals("slides in from the left", -100f, slideStart(a), 0.01f);
        assertEquals("16", text(shown(a).dateView));
    }

    @Test
    public void swipeStopsWithAMessageAtTheRangeEdges() throws Exception {
        // A forward fling from 31-12-2023 is refused with a toast, and the same fragment stays in
        // the container.
        LanvomexInfo2Activity last = open(LanvomexInfo2Activity.class, 31, 12, 2023);
        LanvomexInfoFragment f = shown(last);
        fling(f, -1);
        assertEquals(app.getString(R.string.no_forward_msg), ShadowToast.getTextOfLatestToast());
        assertSame(f, last.getSupportFragmentManager().findFragmentById(R.id.container));

        // The first day of the range has no row: the snackbar tells so, and swiping back stops.
        LanvomexInfo2Activity first = open(LanvomexInfo2Activity.class, 1, 1, 2022);
        // The snackbar is found by searching the decor view for its title text, because the
        // fragment's record view is hidden.
        waitUntil(() -> find(first.getWindow().getDecorView(), app.getString(R.string.data_unavailable_title)));
        Fragment g = first.getSupportFragmentManager().findFragmentById(R.id.container);
        assertEquals(View.GONE, ((LanvomexInfoFragment) g).lanvomexInfoScroll.getVisibility());
        // A backward fling from the first day is refused in the same way.
        fling((LanvomexInfoFragment) g, +1);
        assertEquals(app.getString(R.string.no_backward_msg), ShadowToast.getTextOfLatestToast());
        assertSame(g, first.getSupportFragmentManager().findFragmentById(R.id.container));
        // The snackbar shows and times out here, so none of its messages is left for the next test.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
    }

    // 6. Location
    @Test
    public void consentShowsOnceThenPermissionIsAskedAndNoFixKeepsTheStoredPlace() throws Exception {
        // Consent has not been given yet, so opening the day shows the consent dialog first and
        // asks for no permission.
        PrefsHelper.putBooleanPref(app, Constants.locationConsentKey, false);
        LanvomexInfo2Activity a = open(LanvomexInfo2Activity.class, 16, 12, 2026);
        AlertDialog consent = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(app.getString(R.string.locDiaLogTitle), shadowOf(consent).getTitle().toString());
        assertNull(shadowOf(a).getLastRequestedPermission());
        consent.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Accepting consent asks for location with request code 99.
        assertEquals(99, shadowOf(a).getLastRequestedPermission().requestCode);

        ShadowAlertDialog.reset();
        // Consent is now stored, so the second opening skips the dialog and asks for both location
        // permissions directly, coarse first.
        LanvomexInfo2Activity again = open(LanvomexInfo2Activity.class, 16, 12, 2026);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        String[] asked = shadowOf(again).getLastRequestedPermission().requestedPermissions;
        assertEquals(Manifest.permission.ACCESS_COARSE_LOCATION, asked[0]);
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, asked[1]);

        // Granted, with location off and the default place stored: the reminder shows.
        shadowOf(app).grantPermissions(asked);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLocationEnabled(false);
        // The result callback is fed by hand with both grants; with location services off it shows
        // the reminder toast.
        again.onRequestPermissionsResult(99, asked, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        assertEquals("Please enable your device location", ShadowToast.getTextOfLatestToast());

        // Granted, with location on: the fused client has no service here and answers null.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLocationEnabled(true);
        again.onRequestPermissionsResult(99, asked, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        // got starts with a non-null placeholder, so the wait can tell when the fetcher's callback
        // has delivered null.
        Location[] got = {new Location("none")};
        new LocationFetcher().requestLocation(again, (foreground, location) -> got[0] = location);
        waitUntil(() -> got[0] == null);
        // A null fix leaves the stored place at its defaults.
        assertEquals("" + Constants.latitude, PrefsHelper.getStringPref(app, "latitude"));
        assertEquals("" + Constants.longitude, PrefsHelper.getStringPref(app, "longitude"));
    }

    @Test
    public void aFixIsStoredAndRefreshesTheTaggedDayFragment() throws Exception {
        LanvomexInfo2Activity a = open(LanvomexInfo2Activity.class, 16, 12, 2026);
        LanvomexInfoFragment f = shown(a);
        // The activity's own callback (the fused client cannot deliver a fix without Play services).
        Constructor<?> make = Class.forName(LanvomexInfo2Activity.class.getName() + "$1").getDeclaredConstructors()[0];
        make.setAccessible(true);
        // A fix at 28.6139, 77.2090 is delivered straight to onLocationResult.
        Location delhi = new Location("fused");
        delhi.setLatitude(28.6139);
        delhi.setLongitude(77.2090);
        ((LocationCallback) make.newInstance(a, app)).onLocationResult(true, delhi);

        assertEquals("28.6139", PrefsHelper.getStringPref(app, "latitude"));
        // The longitude comes from the double, so 77.2090 is stored as 77.209, without its
        // trailing zero.
        assertEquals("77.209", PrefsHelper.getStringPref(app, "longitude"));
        // The fragment on screen refreshes with the new place's sun times and switches to the
        // location note.
        assertEquals("Morning 07.06", text(f.sunriseView));
        assertEquals("Evening 05.26", text(f.sunsetView));
        assertEquals(app.getString(R.string.lanvomex_note_loc), text(tip(f)));
    }

    // 7. Bottom navigation
    @Test
    public void bottomNavigationShowsFestivalsOfTheMonthMuhurtAndTheDayAgain() throws Exception {
        // The server is bound when it is created, so its port is known before start and can go
        // into the feed root.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        String base = "http://127.0.0.1:" + server.getAddress().getPort() + "/feeds/";
        // Two festivals, one in December 2026 and one in January 2027, test that the list shows
        // only the month of the opened day.
        serve(server, "/feeds/festivals.json", "[" + festival(1, "Vaikunta Ekadashi", 12, 2026, base) + ","
                + festival(2, "Pongal", 1, 2027, base) + "]");
        // The muhurt tab reads tab3.json from the same root; its rendered HTML is what the web
        // fragment keeps as content.
        serve(server, "/feeds/tab3.json", "[{\"id\":\"9\",\"title\":{\"rendered\":\"Muhurt\"},"
                + "\"content\":{\"rendered\":\"<p>muhurt days</p>\"},\"featured_image_thumbnail_url\":\"\","
                + "\"link\":\"l\",\"acf_summary\":\"\"}]");
        server.start();
        try {
            // Setting base_feed_URL points every section at the local server.
            PrefsHelper.putStringPref(app, "base_feed_URL", base);
            LanvomexInfo2Activity a = open(LanvomexInfo2Activity.class, 16, 12, 2026);
            shown(a);

            // Changing the tab replaces the fragment in the container; idle commits the change.
            a.bottomNav.setSelectedItemId(R.id.nav_festivals);
            shadowOf(Looper.getMainLooper()).idle();
            FeedListFragment festivals = (FeedListFragment) a.getSupportFragmentManager().findFragmentById(R.id.container);
            assertEquals("festivals", festivals.requireArguments().getString("section"));
            assertEquals(base + "festivals.json", festivals.requireArguments().getString("url"));
            waitUntil(() -> festivals.items.size() > 0);
            // Only the December entry is kept, since the list is for the month of 16-12-2026.
            assertEquals(1, festivals.items.size());
            assertEquals("Vaikunta Ekadashi", festivals.items.get(0).title);
            assertEquals(1, festivals.recyclerView.getAdapter().getItemCount());

            a.bottomNav.setSelectedItemId(R.id.nav_muhurt);
            shadowOf(Looper.getMainLooper()).idle();
            FeedWebFragment muhurt = (FeedWebFragment) a.getSupportFragmentManager().findFragmentById(R.id.container);
            assertEquals("muhurt_tab3", muhurt.requireArguments().getString("section"));
            waitUntil(() -> "<p>muhurt days</p>".equals(muhurt.content));

            a.bottomNav.setSelectedItemId(R.id.nav_lanvomex_info);
            LanvomexInfoFragment day = shown(a);
            // After returning to the day tab, the fragment in the container is the one tagged
            // lanvomex_info_fragment.
            assertSame(day, a.getSupportFragmentManager().findFragmentByTag("lanvomex_info_fragment"));
            assertEquals("மார்கழி மாதப் பிறப்பு", text(day.dinvisheshLine1View));
        } finally {
            // The server is stopped in finally, so a failed assertion does not leave its port
            // open.
            server.stop(0);
        }
    }

    @Test
    public void feedFragmentsListOtherSectionsAndLeaveOutEntriesWithoutContent() throws Exception {
        // Offline, both fragments read their section's cache.
        shadowOf((ConnectivityManager) app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        // Cache files are named after their section and hold the raw feed JSON; the history feed
        // uses flat string fields.
        Files.write(new File(app.getFilesDir(), "notification_history").toPath(), ("[{\"id\":\"1\",\"title\":\"Ekadashi\","
                + "\"message\":\"m\",\"content\":\"c\",\"share_link\":\"l\",\"share_text\":\"t\",\"big_picture_url\":\"\","
                + "\"date_sent\":\"d\"}]").getBytes(StandardCharsets.UTF_8));
        // The muhurt cache entry uses the rendered shape but has no thumbnail field.
        Files.write(new File(app.getFilesDir(), "muhurt_tab3").toPath(), ("[{\"id\":\"9\",\"title\":{\"rendered\":\"Muhurt\"},"
                + "\"content\":{\"rendered\":\"<p>m</p>\"},\"link\":\"l\"}]").getBytes(StandardCharsets.UTF_8));
        LanvomexInfo2Activity a = open(LanvomexInfo2Activity.class, 16, 12, 2026);
        shown(a);

        // The history fragment is built by hand with only a section argument and no url, so its
        // items can only come from the cache.
        FeedListFragment history = new FeedListFragment();
        Bundle args = new Bundle();
        args.putString("section", "notification_history");
        history.setArguments(args);
        // showFragment puts it in the activity's container; idle runs the transaction and the
        // cache read.
        LanvomexInfo2Activity.showFragment(a, history);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, history.recyclerView.getAdapter().getItemCount());
        assertEquals("Ekadashi", history.items.get(0).title);

        // The muhurt entry lacks its thumbnail url, so it has no content to render.
        a.bottomNav.setSelectedItemId(R.id.nav_muhurt);
        shadowOf(Looper.getMainLooper()).idle();
        FeedWebFragment muhurt = (FeedWebFragment) a.getSupportFragmentManager().findFragmentById(R.id.container);
        assertEquals(0, muhurt.items.size());
    }

    private <T extends AppCompatActivity> T open(Class<T> type, int date, int month, int year) {
        // The date goes in as three int extras, with the month starting at 1, and the activity is
        // run through setup.
        Intent intent = new Intent(app, type).putExtra("selected_date", date)
                .putExtra("selected_month", month).putExtra("selected_year", year);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The day fragment in the container once its record is on screen. */
    private static LanvomexInfoFragment shown(AppCompatActivity a) throws Exception {
        LanvomexInfoFragment[] f = new LanvomexInfoFragment[1];
        // The container is read again each round because the fragment can be replaced while
        // waiting; a filled tithi view marks the record as shown.
        waitUntil(() -> {
            Fragment shown = a.getSupportFragmentManager().findFragmentById(R.id.container);
            f[0] = shown instanceof LanvomexInfoFragment ? (LanvomexInfoFragment) shown : null;
            return f[0] != null && f[0].tithiView != null && f[0].tithiView.length() > 0;
        });
        return f[0];
    }

    private static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        // Up to 1000 rounds of idle and a 20 ms sleep, about 20 seconds, before failing. The
        // condition is checked right after each idle, so work posted by background threads has run
        // first.
        for (int i = 0; i < 1000; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            Thread.sleep(20);
        }
        fail("timed out");
    }

    /** A horizontal fling on the fragment's root view: -1 to the left (next day), +1 to the right. */
    private static void fling(LanvomexInfoFragment f, int direction) {
        View root = f.getView();
        long t = SystemClock.uptimeMillis();
        // A left fling starts at x 400 and a right one at x 50, so both stay inside the view. The
        // move and up events cover 150 and 300 pixels within 40 ms, a quick horizontal travel.
        float x = direction < 0 ? 400 : 50;
        root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 300, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, x + direction * 150, 300, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, x + direction * 300, 300, 0));
        // The swipe replaces the fragment through a transaction, which is run now so callers see
        // the new day.
        f.getParentFragmentManager().executePendingTransactions();
    }

    /** Horizontal offset, in % of the parent's width, at which the entering day's view starts its slide. */
    private static float slideStart(AppCompatActivity a) {
        Animation slide = a.getSupportFragmentManager().findFragmentById(R.id.container).getView().getAnimation();
        assertNotNull("the new day is animated", slide);
        // Sizes of 100 make percent-of-parent values come out in pixels one to one, so 100 percent
        // reads as 100.
        slide.initialize(100, 100, 100, 100);
        Transformation t = new Transformation();
        // When the animation has no start time yet, this first call sets it to 1000, so the
        // transformation is the one at the very start of the slide.
        slide.getTransformation(1000L, t);
        float[] m = new float[9];
        t.getMatrix().getValues(m);
        // The x translation of the matrix is the horizontal start offset.
        return m[Matrix.MTRANS_X];
    }

    private static TextView tip(LanvomexInfoFragment f) {
        return f.getView().findViewById(R.id.lanvomex_tip);
    }

    private static String text(TextView view) {
        return view.getText().toString();
    }

    private static boolean find(View view, String text) {
        // contentEquals compares against any CharSequence, such as styled text, without converting
        // it first.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return true;
        // The search goes depth-first through the children and stops at the first match.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (find(((ViewGroup) view).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    private static String festival(int id, String title, int month, int year, String base) {
        // Builds one entry in the rendered feed shape. Its thumbnail is on the local server, and
        // its festival month and year fields are the ones the list is filtered by.
        return "{\"id\":\"" + id + "\",\"title\":{\"rendered\":\"" + title + "\"},\"content\":{\"rendered\":\"c\"},"
                + "\"featured_image_thumbnail_url\":\"" + base + "f.png\",\"link\":\"l\",\"acf_summary\":\"s\","
                + "\"acf_link\":\"x%2Ff" + id + ".json\",\"acf_festival_month\":\"" + month
                + "\",\"acf_festival_year\":\"" + year + "\"}";
    }

    private static void serve(HttpServer server, String path, String body) {
        // Each path gets its own context, which answers every request with status 200 and the same
        // JSON body.
        server.createContext(path, exchange -> {
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", "application/json");
            // The length sent is the UTF-8 byte count, so bodies with non-ASCII text are sent in
            // full.
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
    }
}
