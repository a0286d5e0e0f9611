/*
 * Retries loading FeedListFragment after a no-connection tap. It shows the progress bar and hides
 * the retry view. One second later, it rechecks the network into the fragment's isOnline. If the
 * device is online it reruns loadContent; otherwise it restores the retry view.
 */
package app.calendar;

import android.os.Handler;
import android.view.View;

import app.misc.AdMobWrapper;

public class ListRetryClickListener implements View.OnClickListener {

    public final FeedListFragment fragment;

    public ListRetryClickListener(FeedListFragment feedListFragment) {
        fragment = feedListFragment;
    }

    @Override
    public void onClick(View v) {
        fragment.progressBar.setVisibility(View.VISIBLE);
        fragment.noConnectionView.setVisibility(View.GONE);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                fragment.isOnline = AdMobWrapper.isNetworkConnected(fragment.context);
                if (fragment.isOnline) {
                    fragment.loadContent();
                } else {
                    fragment.progressBar.setVisibility(View.GONE);
                    fragment.noConnectionView.setVisibility(View.VISIBLE);
                }
            }
        }, 1000);
    }
}
