/*
 * Dialog button listener that dismisses the dialog and then calls saveFeedUrls on the held
 * LibDashboardActivity, for any button index.
 */
package app.widget;

import android.content.DialogInterface;

import lanvomex.common.activities.LibDashboardActivity;

public class LibDashboardDialogListener implements DialogInterface.OnClickListener {
    public final LibDashboardActivity activity;

    public LibDashboardDialogListener(LibDashboardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        this.activity.saveFeedUrls();
    }
}
