/*
 * Robolectric tests of the home-screen widget built by DateTithiWidgetProvider2 and of
 * WidgetConfigActivity. setUp copies the shipped database into app storage. If the run day differs
 * from ROW, it deletes any row already keyed by today and rekeys ROW to today, so the expected
 * tithi, paksh and year hold on any run date. Widgets are created through ShadowAppWidgetManager,
 * which runs the provider's update and returns the applied views. Click and broadcast tests clear
 * one text field and check whether an update refilled it.
 */
package app.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.ContentValues;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import app.core.Constants;
import lanvomex.common.activities.DindarshikaActivity;
import lanvomex.db.LanvomexDatabaseHelper;
import lanvomex.tamil.activities.DashboardActivity;
import sanatan.tamil.calendar.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAppWidgetManager;

/** J13: the home-screen widget filled from today's database row, its clicks, and its config screen. */
@RunWith(RobolectricTestRunner.class)
public class DateTithiWidgetTest {

    /** The shipped row used as today's: tithi "7\n8", paksh சுக்ல, Kali year 5127. */
    private static final String ROW = "16-12-2026";
    /**
     * Preferences file where the widget and its config screen keep per-widget text under
     * appwidget_<id> keys.
     */
    private static final String PREFS = "com.sanatan.lanvomex.activity.DateTithiWidget";

    private Application app;
    private ShadowAppWidgetManager widgets;
    private Calendar today;
    private String todayKey;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        widgets = shadowOf(AppWidgetManager.getInstance(app));
        today = Calendar.getInstance();
        // Formatted like the fulldate column so it can serve as the row key; Locale.US keeps the
        // digits ASCII whatever the default locale.
        todayKey = new SimpleDateFormat("dd-MM-yyyy", Locale.US).format(today.getTime());
        // The app's own copy of the shipped database; on another day than ROW, that row is moved to today.
        new LanvomexDatabaseHelper(app).ensureDatabase();
        // The delete runs first so that rekeying ROW never leaves two rows with today's key.
        if (!ROW.equals(todayKey)) {
            ContentValues values = new ContentValues();
            values.put("fulldate", todayKey);
            execute(db -> {
                db.delete("LanvomexInfo", "fulldate=?", new String[] {todayKey});
                db.update("LanvomexInfo", values, "fulldate=?", new String[] {ROW});
            });
        }
    }

    @Test
    public void updateFillsWidgetFromTodaysRow() {
        // createWidget runs the provider's update for the new id, and getViewFor returns the views
        // that update applied.
        View view = widgets.getViewFor(widgets.createWidget(DateTithiWidgetProvider2.class, R.layout.date_tithi_widget));

        // The day of the month is shown without zero padding.
        assertEquals("" + today.get(Calendar.DAY_OF_MONTH), text(view, R.id.date_view));
        // The month names start three entries late (Oct–Dec 2022 come first).
        assertEquals(Constants.monthNames[today.get(Calendar.MONTH) + 3], text(view, R.id.month_view));
        // DAY_OF_WEEK is 1 for Sunday, so dayNames starts at Sunday as index 0.
        assertEquals(Constants.dayNames[today.get(Calendar.DAY_OF_WEEK) - 1], text(view, R.id.day_view));
        assertEquals("மார்கஶீர்ஷ", text(view, R.id.tithi_month_view));
        // The row's two tithi numbers become two names joined by a slash, after the paksh and a
        // fixed word.
        assertEquals("சுக்ல Paksh சப்தமி / அஷ்டமி", text(view, R.id.tithi_paksh_view));
        assertEquals("Kaliyug varsh 5127", text(view, R.id.tithi_varsh_view));
        assertEquals("மார்கழி மாதப் பிறப்பு", text(view, R.id.dinvishesh_line1));
        // The moon image follows the first of the row's tithi numbers, 7.
        assertEquals(R.drawable.moon7, moon(view));
    }

    @Test
    public void updateWithoutTodaysRowShowsDefaults() {
        // With today's row gone, the provider falls back to resource strings and moon1.
        execute(db -> db.delete("LanvomexInfo", "fulldate=?", new String[] {todayKey}));

        View view = widgets.getViewFor(widgets.createWidget(DateTithiWidgetProvider2.class, R.layout.date_tithi_widget));

        assertEquals(app.getString(R.string.widget_default_date), text(view, R.id.date_view));
        assertEquals(app.getString(R.string.widget_default_tithi_paksh), text(view, R.id.tithi_paksh_view));
        assertEquals(app.getString(R.string.widget_default_tithi_dinvishesh), text(view, R.id.dinvishesh_line1));
        assertEquals(R.drawable.moon1, moon(view));
    }

    @Test
    public void refreshClickAndDateChangeRefillWidgetOtherBroadcastsDoNot() {
        int id = widgets.createWidget(DateTithiWidgetProvider2.class, R.layout.date_tithi_widget);
        View view = widgets.getViewFor(id);

        // Clearing one field lets each step show whether an update ran since then.
        clear(view);
        // The refresh button sends an update broadcast aimed at the provider, and idling the main
        // looper delivers it.
        view.findViewById(R.id.refresh).performClick();
        Intent refresh = shadowOf(app).getBroadcastIntents().get(0);
        assertEquals(DateTithiWidgetProvider2.class.getName(), refresh.getComponent().getClassName());
        assertEquals(AppWidgetManager.ACTION_APPWIDGET_UPDATE, refresh.getAction());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Kaliyug varsh 5127", text(view, R.id.tithi_varsh_view));

        clear(view);
        // DATE_CHANGED refills the views straight from onReceive, with no looper idle needed.
        new DateTithiWidgetProvider2().onReceive(app, new Intent(Intent.ACTION_DATE_CHANGED));
        assertEquals("Kaliyug varsh 5127", text(view, R.id.tithi_varsh_view));

        clear(view);
        // An unrelated action and ENABLED, even with an extra, must both leave the field empty.
        new DateTithiWidgetProvider2().onReceive(app, new Intent(Intent.ACTION_BATTERY_LOW));
        new DateTithiWidgetProvider2().onReceive(app,
                new Intent(AppWidgetManager.ACTION_APPWIDGET_ENABLED).putExtra("x", 1));
        assertEquals("", text(view, R.id.tithi_varsh_view));
    }

    @Test
    public void layoutClickOpensDashboardWhichOpensMonthCalendar() {
        View view = widgets.getViewFor(widgets.createWidget(DateTithiWidgetProvider2.class, R.layout.date_tithi_widget));

        // Tapping the layout starts DashboardActivity tagged with referer tithiwidget.
        view.findViewById(R.id.widget_tithi_layout).performClick();
        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals(DashboardActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("tithiwidget", open.getStringExtra("referer"));

        // Set up with that intent, the dashboard at once forwards to the month calendar with
        // choice 0.
        Activity dashboard = Robolectric.buildActivity(DashboardActivity.class, open).setup().get();
        Intent calendar = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(DindarshikaActivity.class.getName(), calendar.getComponent().getClassName());
        assertEquals(0, calendar.getIntExtra("choice", -1));
    }

    @Test
    public void deletingWidgetRemovesOnlyItsSavedText() {
        SharedPreferences prefs = app.getSharedPreferences(PREFS, 0);
        // commit writes synchronously, so both keys exist before the delete broadcast is handled.
        prefs.edit().putString("appwidget_4", "four").putString("appwidget_5", "five").commit();

        // Only the deleted widget's key must go; the other widget's text stays.
        new DateTithiWidgetProvider2().onReceive(app,
                new Intent(AppWidgetManager.ACTION_APPWIDGET_DELETED).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 4));

        assertNull(prefs.getString("appwidget_4", null));
        assertEquals("five", prefs.getString("appwidget_5", null));
    }

    @Test
    public void configShowsDefaultThenSavedTextReturnsOkWithIdAndFillsTheWidget() {
        int id = widgets.createWidget(DateTithiWidgetProvider2.class, R.layout.date_tithi_widget);
        View view = widgets.getViewFor(id);
        clear(view);
        // With nothing saved for this id, the config screen starts with the default text from
        // resources.
        WidgetConfigActivity first = config(id).get();
        assertEquals(app.getString(R.string.appwidget_text), first.textInput.getText().toString());
        first.textInput.setText("Chennai");
        // Saving finishes the screen with RESULT_OK, returns the widget id as a configure result
        // needs, stores the text and updates the widget.
        first.findViewById(R.id.add_button).performClick();

        assertTrue(first.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(first).getResultCode());
        assertEquals(id, shadowOf(first).getResultIntent().getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1));
        assertEquals("Chennai", app.getSharedPreferences(PREFS, 0).getString("appwidget_" + id, null));
        assertEquals("Kaliyug varsh 5127", text(view, R.id.tithi_varsh_view));

        // Opening the config again for the same id shows the saved text instead of the default.
        EditText again = config(id).get().textInput;
        assertEquals("Chennai", again.getText().toString());
    }

    @Test
    public void configWithoutWidgetIdFinishesCancelled() {
        // Without EXTRA_APPWIDGET_ID the screen finishes cancelled at once; appwidget_0 is the key
        // that AppWidgetManager.INVALID_APPWIDGET_ID would use, and it must not be written.
        ActivityController<WidgetConfigActivity> controller =
                Robolectric.buildActivity(WidgetConfigActivity.class, new Intent(app, WidgetConfigActivity.class)).setup();
        assertTrue(controller.get().isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(controller.get()).getResultCode());
        assertFalse(app.getSharedPreferences(PREFS, 0).contains("appwidget_0"));
    }

    /**
     * Builds and fully sets up the config screen with the configure action and a widget id, as a
     * launcher would send them.
     */
    private ActivityController<WidgetConfigActivity> config(int widgetId) {
        Intent intent = new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE)
                .setClass(app, WidgetConfigActivity.class)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
        return Robolectric.buildActivity(WidgetConfigActivity.class, intent).setup();
    }

    private void execute(java.util.function.Consumer<SQLiteDatabase> change) {
        // Opens the app's copy of the database file directly, applies the change and closes it, so
        // the provider's next read sees the change.
        SQLiteDatabase db = SQLiteDatabase.openDatabase(app.getDatabasePath("lanvomex_info_db").getPath(), null,
                SQLiteDatabase.OPEN_READWRITE);
        change.accept(db);
        db.close();
    }

    private static String text(View root, int id) {
        // Returns the text of the TextView with the given id.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static void clear(View root) {
        ((TextView) root.findViewById(R.id.tithi_varsh_view)).setText("");
    }

    private static int moon(View root) {
        // Returns the drawable resource id that the moon image was created from, read through its
        // Robolectric shadow.
        return shadowOf(((ImageView) root.findViewById(R.id.chandrakala)).getDrawable()).getCreatedFromResId();
    }
}
