/*
 * Handles the retry button on the list screen: it shows progress and hides the no-connection view,
 * waits one second, rechecks the network, then loads articles or shows the no-connection view
 * again.
 */
package app.widget;

import android.os.Handler;
import android.view.View;

import app.misc.AdMobWrapper;
import lanvomex.common.activities.ListViewActivity;

public class ListViewRetryListener implements View.OnClickListener {

	public final ListViewActivity activity ;

	public ListViewRetryListener(ListViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.progressBar.setVisibility(View.VISIBLE);
		activity.noConnectionLayout.setVisibility(View.GONE);
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				// The stored online flag is refreshed on each retry, so other code reading it sees
				// the latest check.
				activity.online = AdMobWrapper.isNetworkConnected(activity.context);
				if (activity.online) {
					activity.loadArticles();
				} else {
					activity.progressBar.setVisibility(View.GONE);
					activity.noConnectionLayout.setVisibility(View.VISIBLE);
				}
			}
		}, 1000);
	}
}
