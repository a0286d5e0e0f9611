/*
 * Launches LanvomexInfo2Activity from the dashboard date and tithi widget, passing today's date as
 * separate int extras with the event key DATE_CLICK.
 */
package app.widget;

import android.content.Intent;
import android.view.View;

import java.util.Calendar;

import app.core.LanvomexApp;

import lanvomex.common.activities.LibDashboardActivity;
import lanvomex.common.activities.LanvomexInfo2Activity;

public class DateTithiClickListener implements View.OnClickListener{
    public final LibDashboardActivity activity;

    public DateTithiClickListener(LibDashboardActivity activity) {
        this.activity = activity;
    }


    /**
     * Opens LanvomexInfo2Activity for the current day of the month, month and year.
     */
    @Override
    public void onClick(View v) {
        LanvomexApp.logEvent("LanvomexInfo - On Dashboard DateTithiWidgetClick");
        Calendar calendar = Calendar.getInstance();
        Intent intent = new Intent(activity.context, LanvomexInfo2Activity.class);
        intent.putExtra("EVENT_KEY", "DATE_CLICK");
        intent.putExtra("selected_date", calendar.get(Calendar.DATE));
        // Calendar.MONTH is 0-based, so adding one sends 1..12; a tap in March sends 3. DATE and
        // YEAR are sent unchanged.
        intent.putExtra("selected_month", calendar.get(Calendar.MONTH) + 1);
        intent.putExtra("selected_year", calendar.get(Calendar.YEAR));
        activity.startActivity(intent);

    }
}
