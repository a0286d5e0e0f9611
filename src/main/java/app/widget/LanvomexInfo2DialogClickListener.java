/*
 * Dialog button listener that dismisses the dialog and then asks the held LanvomexInfo2Activity to
 * check location permission, whatever button index arrives.
 */
package app.widget;

import android.content.DialogInterface;

import lanvomex.common.activities.LanvomexInfo2Activity;

public class LanvomexInfo2DialogClickListener implements DialogInterface.OnClickListener {
    /**
     * Used both as the call target and as the argument of checkLocationPermission.
     */
    public final LanvomexInfo2Activity activity;

    public LanvomexInfo2DialogClickListener(LanvomexInfo2Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss(); // this dismisses the AlertDialog
        // Ask permission always.
        activity.checkLocationPermission(activity);
    }
}
