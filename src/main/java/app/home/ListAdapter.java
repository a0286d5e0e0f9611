/*
 * Renders a list of feed items as RecyclerView rows whose layout, text and image loading all
 * depend on a category string fixed at construction. Creating a view holder refreshes a static
 * network flag, and binding reads that flag to decide whether notification-history rows load their
 * image. Other categories either load the item image with placeholder and error drawables or, for
 * holidays, anyamuhurt and the two video categories, show text only. Each bound row gets a fresh
 * ItemClickListener that opens the matching screen.
 */
package app.home;

import android.content.Context;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import app.feed.FeedItem;
import app.misc.AdMobWrapper;
import app.misc.LanvomexFormat;

import sanatan.tamil.calendar.R;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

public class ListAdapter extends RecyclerView.Adapter {
    public List<FeedItem> items;

    /**
     * Selects the layout, text fields, image loading and click target, and is always compared
     * ignoring case.
     */
    public String category;

    public String titleId;
    /**
     * Because this is static, every ListAdapter instance shares it, and the most recent
     * onCreateViewHolder call of any instance sets it.
     */
    public static boolean online;

    public Context context;

    public ListAdapter(final List<FeedItem> items, String category, String titleId, Context applicationContext) {
        this.items = items;
        this.category = category;
        this.titleId = titleId;
        // ItemClickListener also uses this context to start activities.
        context = applicationContext;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // The cast holds because onCreateViewHolder only ever creates ListViewHolder.
        ListViewHolder feedHolder = (ListViewHolder) holder;

        final FeedItem item = items.get(position);

        Spanned title;
        Spanned summaryText;
        if ("notification_history".equalsIgnoreCase(category)) {
            title = LanvomexFormat.fromHtml(item.title);
            feedHolder.title.setText(title);

            summaryText = LanvomexFormat.fromHtml(item.summary);
            feedHolder.summary.setText(summaryText);

            feedHolder.pubDate.setText(item.pubDate);
        } else {
            // Outside notification history, the summary is shown in the title view when present,
            // and the title is the fallback. For example, <span style="color: #f00;">Hi</span>
            // becomes <font color=" #f00;">Hi</span>, then <font color=" #f00">Hi</span>, then
            // <font color="#f00">Hi</span>, and finally <font color="#f00">Hi</font>.
            if (item.summary != null && !item.summary.isEmpty()) {
                // Turn inline span colours into font tags that the HTML parser understands
                title = LanvomexFormat.fromHtml(
                        item.summary.replace("<span style=\"color:", "<font color=\"")
                                .replace(";\"", "\"")
                                .replace("<font color=\" #", "<font color=\"#")
                                .replace("</span>", "</font>"));
            } else {
                title = LanvomexFormat.fromHtml(item.title);
            }

            feedHolder.title.setText(title);
        }

        // Reads the flag last set in onCreateViewHolder; offline notification rows load no image.
        if (online && "notification_history".equalsIgnoreCase(category)) {
            RequestCreator imgReq = Picasso.with(context).load(item.imageUrl);
            imgReq.placeholder(R.drawable.progress_animation1);
            imgReq.error(R.drawable.default_image2);
            imgReq.into(feedHolder.image, null);
        } else if (!"holidays".equalsIgnoreCase(category) && !"anyamuhurt".equalsIgnoreCase(category)
            && !"notification_history".equalsIgnoreCase(category)
            && !"videofestivals".equalsIgnoreCase(category) && !"videoother".equalsIgnoreCase(category)
        ) {
            // Reached for every category not named in the condition above. Holidays, anyamuhurt
            // and the video categories skip loading, and offline notification history loads
            // nothing.
            RequestCreator imgReq = Picasso.with(context).load(item.imageUrl);
            imgReq.placeholder(R.drawable.progress_animation);
            imgReq.error(R.drawable.default_image);
            // No callback is passed, so a failed load only shows the error drawable.
            imgReq.into(feedHolder.image, null);
        }

        // Set on every bind, so a recycled row's listener is replaced with one holding the item
        // now at this position.
        feedHolder.layout.setOnClickListener(new ItemClickListener(this, item));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
                                               int viewType) {

        // This is read here so that the layout chosen below and the bind-time check use the same
        // network state.
        online = AdMobWrapper.isNetworkConnected(context);
        View itemView;
        // Shadows the field: inflation uses the parent's context, while the network check above
        // used the adapter's context.
        Context context = parent.getContext();
        LayoutInflater inflater;
        // Keep this category list in step with the one in onBindViewHolder that skips image
        // loading.
        if ("holidays".equalsIgnoreCase(category) || "anyamuhurt".equalsIgnoreCase(category)
            || "videofestivals".equalsIgnoreCase(category) || "videoother".equalsIgnoreCase(category)
        ) {
            inflater = LayoutInflater.from(context);
            itemView = inflater.inflate(R.layout.list_item_noimage, parent, false);
        } else if ("notification_history".equalsIgnoreCase(category)) {
            inflater = LayoutInflater.from(context);


            // A row keeps the layout it was created with, even if the flag changes before a later
            // bind.
            if (online) {
                itemView = inflater.inflate(R.layout.view_notification_history, parent, false);
            } else {
                itemView = inflater.inflate(R.layout.offline_notification_history, parent, false);
            }
        } else {
            inflater = LayoutInflater.from(context);
            itemView = inflater.inflate(R.layout.list_item, parent, false);
        }

        // No listener is given here; the click listener is set on each bind instead.
        return new ListViewHolder(itemView, null);
    }

    public class ListViewHolder extends RecyclerView.ViewHolder {
        public TextView title;
        public TextView summary;
        public TextView pubDate;
        public ImageView image;
        public RelativeLayout layout;

        /**
         * findViewById returns null for an id the inflated layout lacks. Binding reads summary and
         * pubDate only for notification history, and image only for categories that load one.
         */
        public ListViewHolder(final View view, ItemClickListener listener) {
            super(view);
            title = view.findViewById(R.id.textView);
            summary = view.findViewById(R.id.summaryView);
            pubDate = view.findViewById(R.id.txtPubDate);
            image = view.findViewById(R.id.imageView);
            layout = view.findViewById(R.id.relative_layout);
        }
    }

}
