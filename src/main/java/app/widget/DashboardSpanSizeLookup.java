/*
 * Position 6 spans 3 grid columns and every other position spans 1; the activity argument is not
 * kept.
 */
package app.widget;

import androidx.recyclerview.widget.GridLayoutManager;

import lanvomex.common.activities.LibDashboardActivity;

// Helper class for grid layout span size
public class DashboardSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {
    public DashboardSpanSizeLookup(LibDashboardActivity activity) {
    }

    @Override
    public int getSpanSize(int position) {
        return position == 6 ? 3 : 1;
    }
}
