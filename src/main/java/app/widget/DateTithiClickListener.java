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
        Intent i = new Intent(activity.context, LanvomexInfo2Activity.class);
        i.putExtra("EVENT_KEY", "DATE_CLICK");
        i.putExtra("selected_date", calendar.get(Calendar.DATE));
        // Calendar.MONTH is 0-based; adding 1 sends 1..12.
        i.putExtra("selected_month", calendar.get(Calendar.MONTH) + 1);
        i.putExtra("selected_year", calendar.get(Calendar.YEAR));
        activity.startActivity(i);

    }
}
