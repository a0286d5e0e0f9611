package app.widget;

import android.content.Intent;

import app.core.LanvomexApp;
import app.misc.ListDialogHelper;
import app.misc.PrefsHelper;

import lanvomex.common.activities.LibDashboardActivity;
import lanvomex.common.activities.ListViewActivity;

import sanatan.tamil.calendar.R;

public class AaptkalMedicinalListener implements ListDialogHelper.OnItemClickListener {
    public final LibDashboardActivity activity;

    public AaptkalMedicinalListener(LibDashboardActivity activity) {
        this.activity = activity;
    }

    /**
     * Positions 1..4 open ListViewActivity with a section key, a title id and a feed URL. Position
     * 0 and any other value open nothing.
     */
    @Override
    public void onItemClick(int position) {
        Intent intent = new Intent(this.activity, ListViewActivity.class);
        StringBuilder builder;
        LibDashboardActivity current;
        LibDashboardActivity owner;
        switch(position) {
            case 0:
            default:
                break;
            case 1:
                LanvomexApp.logEvent("Aaptkal Preparations");
                intent.putExtra("section", "aaptkal");
                intent.putExtra("title_id", "2131755033");
                // The URL is the base_feed_URL preference from the application context followed by
                // the section's relative path string. current and owner are the same activity.
                builder = new StringBuilder();
                current = this.activity;
                owner = current;
                builder.append(PrefsHelper.getStringPref(current.getApplicationContext(), "base_feed_URL"));
                builder.append(owner.getString(R.string.aaptkal_url));
                // title_id is put as a String, not an int, like the other items.
                intent.putExtra("url", builder.toString());
                this.activity.startActivity(intent);
                break;
            case 2:
                LanvomexApp.logEvent("Upchar Muhurt");
                intent.putExtra("section", "upcharpaddhati");
                intent.putExtra("title_id", "2131755362");
                builder = new StringBuilder();
                current = this.activity;
                owner = current;
                builder.append(PrefsHelper.getStringPref(current.getApplicationContext(), "base_feed_URL"));
                builder.append(owner.getString(R.string.upchar_url));
                intent.putExtra("url", builder.toString());
                this.activity.startActivity(intent);
                break;
            case 3:
                LanvomexApp.logEvent("Ayurved");
                intent.putExtra("section", "ayurved");
                intent.putExtra("title_id", "2131755090");
                builder = new StringBuilder();
                current = this.activity;
                owner = current;
                builder.append(PrefsHelper.getStringPref(current.getApplicationContext(), "base_feed_URL"));
                builder.append(owner.getString(R.string.ayurved_url));
                intent.putExtra("url", builder.toString());
                this.activity.startActivity(intent);
                break;
            case 4:
                LanvomexApp.logEvent("Medicinal Plants");
                intent.putExtra("section", "medicinalplants");
                intent.putExtra("title_id", "2131755032");
                builder = new StringBuilder();
                current = this.activity;
                owner = current;
                builder.append(PrefsHelper.getStringPref(current.getApplicationContext(), "base_feed_URL"));
                builder.append(owner.getString(R.string.medicinal_plants_url));
                intent.putExtra("url", builder.toString());
                // The last case needs no break; control leaves the switch here.
                this.activity.startActivity(intent);
        }

    }
}
