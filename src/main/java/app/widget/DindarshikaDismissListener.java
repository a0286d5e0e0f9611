/*
 * Dialog button listener that only dismisses the dialog; the activity passed to its constructor is
 * not stored.
 */
package app.widget;

import android.content.DialogInterface;

import lanvomex.common.activities.DindarshikaActivity;

public class DindarshikaDismissListener implements DialogInterface.OnClickListener {

    public DindarshikaDismissListener(DindarshikaActivity activity) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
