/*
 * Turns a tap on a list dialog row into a ListViewActivity launch. Rows 1 to 4 each log an
 * analytics event, put a section key, a title_id string and a feed URL into the intent, and start
 * it from the held dashboard activity. Row 0 and any other position start nothing.
 */
package app.widget;

import android.content.Intent;

import app.core.LanvomexApp;
import app.misc.ListDialogHelper;
import app.misc.PrefsHelper;

import lanvomex.common.activities.LibDashboardActivity;
import lanvomex.common.activities.ListViewActivity;

import sanatan.tamil.calendar.R;

public class AaptkalMedicinalListener implements ListDialogHelper.OnItemClickListener {
    /**
     * Supplies the Context for the Intent, the application context for the preference lookup, the
     * relative URL strings, and startActivity.
     */
    public final LibDashboardActivity activity;

    public AaptkalMedicinalListener(LibDashboardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(int position) {
        // The intent is built before the switch, so it is created even for positions that start
        // nothing.
        Intent intent = new Intent(this.activity, ListViewActivity.class);
        // Position 0, negative values and out-of-range values all reach a bare break and launch
        // nothing.
        switch(position) {
            case 0:
            default:
                break;
            case 1:
                LanvomexApp.logEvent("Aaptkal Preparations");
                intent.putExtra("section", "aaptkal");
                intent.putExtra("title_id", "2131755033");
                // The URL is the base_feed_URL preference from the application context followed by
                // the section's relative path string.
                intent.putExtra("url", PrefsHelper.getStringPref(this.activity.getApplicationContext(), "base_feed_URL") + this.activity.getString(R.string.aaptkal_url));
                this.activity.startActivity(intent);
                break;
            case 2:
                LanvomexApp.logEvent("Upchar Muhurt");
                intent.putExtra("section", "upcharpaddhati");
                intent.putExtra("title_id", "2131755362");
                // Each case reads base_feed_URL at tap time, so a changed preference applies from
                // the next selection.
                intent.putExtra("url", PrefsHelper.getStringPref(this.activity.getApplicationContext(), "base_feed_URL") + this.activity.getString(R.string.upchar_url));
                this.activity.startActivity(intent);
                break;
            case 3:
                LanvomexApp.logEvent("Ayurved");
                intent.putExtra("section", "ayurved");
                intent.putExtra("title_id", "2131755090");
                intent.putExtra("url", PrefsHelper.getStringPref(this.activity.getApplicationContext(), "base_feed_URL") + this.activity.getString(R.string.ayurved_url));
                this.activity.startActivity(intent);
                break;
            case 4:
                LanvomexApp.logEvent("Medicinal Plants");
                intent.putExtra("section", "medicinalplants");
                intent.putExtra("title_id", "2131755032");
                intent.putExtra("url", PrefsHelper.getStringPref(this.activity.getApplicationContext(), "base_feed_URL") + this.activity.getString(R.string.medicinal_plants_url));
                // Case 4 is last in the switch, so no break is needed after startActivity.
                this.activity.startActivity(intent);
        }

    }
}
