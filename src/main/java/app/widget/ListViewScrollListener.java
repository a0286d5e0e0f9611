/*
 * A RecyclerView scroll listener for the list screen; its constructor does not keep the activity,
 * and both scroll callbacks have empty bodies.
 */
package app.widget;

import androidx.recyclerview.widget.RecyclerView;

import lanvomex.common.activities.ListViewActivity;

public class ListViewScrollListener extends RecyclerView.OnScrollListener {

    public ListViewScrollListener(ListViewActivity activity) {
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
    }
}
