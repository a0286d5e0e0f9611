/*
 * Opens the screen for a tapped feed row, choosing the target from the owning adapter's category.
 * Festivals open a list screen, notification history opens a details screen, the two video
 * categories open an external viewer, and everything else opens a generic details screen. Item
 * fields are copied into intent extras under the keys each target reads. The listener holds the
 * adapter only to read its category, title id and context at click time.
 */
package app.home;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import app.feed.FeedItem;
import app.misc.AppLog;
import app.misc.ReenableViewRunnable;

import lanvomex.common.activities.ListDetailsActivity;
import lanvomex.common.activities.ListViewActivity;
import lanvomex.common.activities.NotificationDetailsActivity;

public class ItemClickListener implements View.OnClickListener {
    public final ListAdapter adapter;

    public final FeedItem item;

    public ItemClickListener(ListAdapter adapter, FeedItem item) {
        this.adapter = adapter;
        this.item = item;
    }

    public void onClick(View view) {
        Intent intent;

        // Guard against double taps: the view is re-enabled after a second
        view.setEnabled(false);
        // This is posted before any branch runs, so the view is re-enabled even when the video
        // branch returns early without starting anything.
        view.postDelayed(new ReenableViewRunnable(view), 1000L);

        // All comparisons ignore case, and a null category matches none of them, so it falls
        // through to the generic details screen.
        if ("festivals".equalsIgnoreCase(adapter.category)) {
            intent = new Intent(adapter.context, ListViewActivity.class);
            // The adapter's context is supplied as an application context, and starting an
            // activity from outside an activity requires a new task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Bundle b = new Bundle();
            // In this branch, both main_category_id and user_choice carry the item title.
            b.putString("main_category_id", item.title);

            b.putString("url", item.url);
            b.putString("user_choice", item.title);
            b.putString("section", item.section);
            // This branch sends a fixed title id string, while the other branches pass the
            // adapter's titleId.
            b.putString("title_id", "2131755155");
            intent.putExtras(b);
        } else if ("notification_history".equalsIgnoreCase(adapter.category)) {
            intent = new Intent(adapter.context, NotificationDetailsActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Bundle b = new Bundle();
            b.putString("title", item.title);
            b.putString("summary", item.summary);
            b.putString("content", item.content);
            // The share link comes from item.link and the share text from item.url.
            b.putString("share_link", item.link);
            b.putString("share_text", item.url);
            b.putString("user_choice", adapter.category);
            b.putString("title_id", adapter.titleId);
            intent.putExtras(b);
        } else if ("videofestivals".equalsIgnoreCase(adapter.category) || "videoother".equalsIgnoreCase(adapter.category)) {
            if (item.url == null) {
                AppLog.showToastConditional(adapter.context, "Error opening video!", true);
                return;
            }
            // An implicit intent: the system picks an installed app that can view the parsed URI.
            intent = new Intent(Intent.ACTION_VIEW);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setData(Uri.parse(item.url));
        } else {
            intent = new Intent(adapter.context, ListDetailsActivity.class);
            intent.putExtra("title", item.title);
            intent.putExtra("content", item.content);
            intent.putExtra("url", item.link);
            intent.putExtra("image_url", item.imageUrl);
            intent.putExtra("user_choice", adapter.category);
            intent.putExtra("title_id", adapter.titleId);
            // setFlags replaces the flag set rather than adding to it; this has the same effect
            // here because no flags were set earlier.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        adapter.context.startActivity(intent);
    }
}
