/*
 * Turns a list dialog row into a ListViewActivity launch. Row 1 opens the rashtradharmarakshan
 * section and row 2 the hindurashtra section, each with an analytics event, a title_id string and
 * a URL built from the base_feed_URL preference plus a relative path string.
 */
package app.widget;

import android.content.Intent;

import app.core.LanvomexApp;
import app.misc.ListDialogHelper;
import app.misc.PrefsHelper;

import lanvomex.common.activities.LibDashboardActivity;
import lanvomex.common.activities.ListViewActivity;

import sanatan.tamil.calendar.R;

public class RashtraDharmaListener implements ListDialogHelper.OnItemClickListener {
    public final LibDashboardActivity activity;

    public RashtraDharmaListener(LibDashboardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(int pos) {
        Intent intent = new Intent(activity, ListViewActivity.class);
        // Row 0 and any position not listed pass through the switch without starting anything, and
        // the intent is then discarded.
        switch (pos) {
            case 0:
                break;
            case 1:
                LanvomexApp.logEvent("Dharma Shikshan Details");
                intent.putExtra("section", "rashtradharmarakshan");
                intent.putExtra("title_id", "2131755300");
                // base_feed_URL is read on every tap, so a changed preference takes effect on the
                // next selection.
                intent.putExtra("url", PrefsHelper.getStringPref(activity.getApplicationContext(), "base_feed_URL") + activity.getString(R.string.rastra_dharma_rakshan_url));
                activity.startActivity(intent);
                break;

            case 2:
                LanvomexApp.logEvent("Hindu Rashtra");
                intent.putExtra("section", "hindurashtra");
                intent.putExtra("title_id", "2131755172");
                intent.putExtra("url", PrefsHelper.getStringPref(activity.getApplicationContext(), "base_feed_URL") + activity.getString(R.string.hindu_rashtra_url));
                activity.startActivity(intent);
                break;
        }

    }
}
