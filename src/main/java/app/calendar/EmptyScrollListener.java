package app.calendar;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Scroll callbacks do nothing; the fragment argument is not kept.
 */
public class EmptyScrollListener extends RecyclerView.p_2 {

    public EmptyScrollListener(FeedListFragment feedListFragment) {
    }

    @Override
    public void b(RecyclerView recyclerView, int dx, int dy) {
        // Do nothing
    }

    @Override
    public void a(RecyclerView recyclerView, int scrollState) {
        // Do nothing
    }
}
