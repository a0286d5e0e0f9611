/*
 * Handles a press on the forced update dialog by logging force_update_rejected and finishing the
 * dashboard activity, whatever button index arrives in which.
 */
package app.widget;

import android.content.DialogInterface;

import app.core.LanvomexApp;

import lanvomex.common.activities.LibDashboardActivity;

// Listener for rejecting a forced update
public class ForceUpdateDialogListener implements DialogInterface.OnClickListener {
    public final LibDashboardActivity activity;

    public ForceUpdateDialogListener(LibDashboardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        LanvomexApp.logEvent("force_update_rejected");
        this.activity.finish();
    }
}
