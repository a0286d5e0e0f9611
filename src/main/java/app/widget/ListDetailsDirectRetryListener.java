/*
 * Handles the retry button on the detail list screen: it shows the progress bar and hides the
 * no-connection layout, then after one second checks the network. When online it loads the feed,
 * otherwise it restores the no-connection layout.
 */
package app.widget;

import android.os.Handler;
import android.view.View;

import app.misc.AdMobWrapper;
import lanvomex.common.activities.ListDetailsDirectActivity;

public class ListDetailsDirectRetryListener implements View.OnClickListener {

    public final ListDetailsDirectActivity activity;

    public ListDetailsDirectRetryListener(ListDetailsDirectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.progressBar.setVisibility(View.VISIBLE);
        activity.noConnectionLayout.setVisibility(View.GONE);
        // The no-argument Handler posts to the looper of the thread that runs onClick, which is
        // the UI thread for a click, so the delayed views can be changed there.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                activity.hasConnection = AdMobWrapper.isNetworkConnected(activity.context);
                if (activity.hasConnection) {
                    activity.loadFeed();
                } else {
                    activity.progressBar.setVisibility(View.GONE);
                    activity.noConnectionLayout.setVisibility(View.VISIBLE);
                }
            }
        }, 1000);
    }
}
