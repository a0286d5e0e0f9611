package app.widget;

import androidx.lifecycle.ViewModelProvider;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.Objects;

import app.lanvomex.LanvomexViewModel;

import model.PanchangData;

import app.misc.AppLog;

import lanvomex.common.activities.LibDashboardActivity;

// Task to load date and lanvomex data
public class DateLoadTask implements Runnable {
    public final LibDashboardActivity activity;

    public DateLoadTask(LibDashboardActivity activity) {
        this.activity = activity;
    }

    /**
     * Looks up today's lanvomex row under a "dd-MM-yyyy" key, then hands the result to the main
     * thread for display.
     */
    @Override
    public void run() {
        LibDashboardActivity dashboard = this.activity;
        Objects.requireNonNull(dashboard);

        // Locale.US keeps ASCII digits in the key whatever the device locale; day 5 of month 3
        // starts "05-03-".
        SimpleDateFormat format = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
        Calendar now = Calendar.getInstance();
        String date = format.format(now.getTime());
        AppLog.logDebug("LibDashboardActivity", "Date modified is " + date);
        PanchangData data = (new ViewModelProvider(dashboard)).get(LanvomexViewModel.class).repository.getByDate(date);
        // The same Calendar is passed on so the shown date matches the queried one; data may be
        // null.
        dashboard.runOnUiThread(new CalendarUpdateTask(dashboard, data, now));
    }
}
