/*
 * Maps a list dialog row to a ListViewActivity launch. Row 1 opens the adhyatma section and row 2
 * the dharmashikshan section, each with an analytics event, a title_id string and a URL made of
 * the base_feed_URL preference plus a relative path from string resources.
 */
package app.widget;

import android.content.Intent;

import app.core.LanvomexApp;
import app.misc.ListDialogHelper;
import app.misc.PrefsHelper;

import lanvomex.common.activities.LibDashboardActivity;
import lanvomex.common.activities.ListViewActivity;

import sanatan.tamil.calendar.R;

public class AdhyatmaDharmaListener implements ListDialogHelper.OnItemClickListener{
    public final LibDashboardActivity activity;

    public AdhyatmaDharmaListener(LibDashboardActivity activity) {
        this.activity = activity;
    }

        @Override
        public void onItemClick(int position) {
            Intent intent = new Intent(activity, ListViewActivity.class);
            // Row 0 and any position other than 1 or 2 leave the intent unused and start nothing.
            switch (position) {
                case 0:
                    break;
                case 1:
                    LanvomexApp.logEvent("Adhyatma Details");
                    intent.putExtra("section", "adhyatma");
                    intent.putExtra("title_id", "2131755069");
                    intent.putExtra("url", PrefsHelper.getStringPref(activity.getApplicationContext(), "base_feed_URL") + activity.getString(R.string.adhyatma_url));
                    activity.startActivity(intent);
                    break;
                case 2:
                    LanvomexApp.logEvent("Dharma Shikshan");
                    intent.putExtra("section", "dharmashikshan");
                    intent.putExtra("title_id", "2131755140");
                    intent.putExtra("url", PrefsHelper.getStringPref(activity.getApplicationContext(), "base_feed_URL") + activity.getString(R.string.dharma_shikshan_url));
                    // Case 2 is last, so leaving out break changes nothing.
                    activity.startActivity(intent);
            }
        }
}
