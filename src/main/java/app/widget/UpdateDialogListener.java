/*
 * Dialog button handler on LibDashboardActivity that opens the app's own store listing, logs a
 * force_update_accepted event and finishes the activity.
 */
package app.widget;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import app.core.LanvomexApp;

import lanvomex.common.activities.LibDashboardActivity;

public class UpdateDialogListener implements DialogInterface.OnClickListener {
    public final LibDashboardActivity activity;

    public UpdateDialogListener(LibDashboardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Uses the package name of the running app, so the listing opened is this app's own.
        Uri marketUri = Uri.parse("market://details?id=" + activity.getPackageName());
        Intent marketIntent = new Intent(Intent.ACTION_VIEW, marketUri);
        try {
            // A market: URI opens only if an installed app handles it; otherwise
            // ActivityNotFoundException is thrown.
            activity.startActivity(marketIntent);
        } catch (ActivityNotFoundException ex) {
            /* Start from Google Play as fallback */
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" +
                    activity.getPackageName()));
            activity.startActivity(intent);
        }
        LanvomexApp.logEvent("force_update_accepted");
        // Runs after either branch, so the dashboard closes once the store has been opened.
        activity.finish();
    }
}
