/*
 * Completion handler for a Firebase Storage metadata request for one dashboard icon. When the
 * stored file was updated after the given calendar time, it puts newIconIds[index] into the static
 * iconIds slot and refreshes the dashboard adapter, so the grid shows the new icon until a tap
 * resets it. A failed task, or an update time equal to or earlier than the calendar time, changes
 * nothing.
 */
package app.widget;

import java.util.Calendar;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.storage.StorageMetadata;

import lanvomex.common.activities.LibDashboardActivity;

// Callback for image refresh metadata
public class ImageRefreshCallback implements OnCompleteListener<StorageMetadata> {
    public final LibDashboardActivity activity;
    public final Calendar calendar;
    public final int index;

    public ImageRefreshCallback(LibDashboardActivity activity, Calendar calendar, int index) {
        this.activity = activity;
        this.calendar = calendar;
        this.index = index;
    }

    @Override
    public void onComplete(Task<StorageMetadata> task) {
        if (task.isSuccessful()) {
            StorageMetadata metadata = task.getResult();
            Calendar updated = Calendar.getInstance();
            updated.setTimeInMillis(metadata.getUpdatedTimeMillis());
            if (updated.after(this.calendar)) {
                LibDashboardActivity.iconIds[this.index] = this.activity.newIconIds[this.index];
                this.activity.dashboardAdapter.notifyDataSetChanged();
            }
        }
    }
}
