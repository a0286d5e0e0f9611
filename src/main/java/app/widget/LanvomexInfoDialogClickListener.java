/*
 * Dialog button listener that dismisses the dialog and then asks the held LanvomexInfoActivity to
 * check location permission, whatever button index arrives.
 */
package app.widget;

import android.content.DialogInterface;

import lanvomex.common.activities.LanvomexInfoActivity;

public class LanvomexInfoDialogClickListener implements DialogInterface.OnClickListener {
    /**
     * Used both as the call target and as the argument of checkLocationPermission.
     */
    public final LanvomexInfoActivity activity;

    public LanvomexInfoDialogClickListener(LanvomexInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss(); // this dismisses the AlertDialog
        // Ask permission always.
        activity.checkLocationPermission(activity);
    }
}
