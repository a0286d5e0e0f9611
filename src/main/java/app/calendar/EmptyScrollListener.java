/*
 * A RecyclerView scroll listener whose callbacks do nothing; the constructor ignores its fragment
 * argument, so attaching it adds no scrolling behaviour.
 */
package app.calendar;

import androidx.recyclerview.widget.RecyclerView;

public class EmptyScrollListener extends RecyclerView.OnScrollListener {

    public EmptyScrollListener(FeedListFragment feedListFragment) {
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        // Do nothing
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int scrollState) {
        // Do nothing
    }
}
