/*
 * Shows a section's feed as a list, preferring a local cache over a network download. onCreateView
 * reads the month, year, url and section arguments, binds the views and calls loadContent.
 * loadContent parses a readable cache at once, downloads with loadFeed when the cache is
 * unreadable and the device is online, or shows a retry view when offline. When online with a
 * non-empty cache, it also asks cloud storage for the feed's update time, and
 * ListCacheCheckListener refetches if the server copy is newer. parseItems builds FeedItems,
 * keeping festival entries only for the selected month and year.
 */
package app.calendar;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.core.Constants;
import app.core.LanvomexApp;
import app.feed.FeedCache;
import app.feed.EmptyAdapter;
import app.feed.FeedItem;
import app.home.ListAdapter;
import app.misc.AdMobWrapper;
import app.misc.AppLog;
import app.misc.LanvomexFormat;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.Volley;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskExecutors;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageMetadata;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import sanatan.tamil.calendar.R;

public class FeedListFragment extends Fragment {

    public static final String TAG = FeedListFragment.class.getSimpleName();
    /**
     * Static, so every instance shares one value, and each onCreateView overwrites it; loadContent
     * reads it when it starts a download or a server check.
     */
    public static String feedUrl = null;
    public View rootView;
    public Context context;
    public String section;
    public Activity activity;
    public JsonArrayRequest request;
    /**
     * Replaced on every loadContent call; the download response is written into it only when it is
     * non-null.
     */
    public FeedCache cache = null;

    public ProgressBar progressBar;
    public View offlineView;
    public View noItemView;
    public LinearLayout noConnectionView;
    public boolean isOnline;
    /**
     * selectedMonth and selectedYear are compared with each festival entry's acf_festival_month
     * and acf_festival_year in parseItems.
     */
    public int selectedMonth;
    public int selectedYear;
    public RecyclerView recyclerView;
    /**
     * Replaced with a new list on every parseItems call, so a refetch never appends to the earlier
     * results.
     */
    public List<FeedItem> items;
    public ProgressDialog progressDialog;

    /**
     * Static helper used by both Volley callbacks; it does nothing once the activity is finishing
     * or the fragment is detached, so a response arriving late leaves the dialog alone.
     */
    public static void dismissProgress(FeedListFragment fragment) {
        if (!fragment.activity.isFinishing()
                && fragment.isAdded()) {
            if (fragment.progressDialog.isShowing()) {
                fragment.progressDialog.dismiss();
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                            ViewGroup container, Bundle savedInstanceState) {
        // Inflate the view for this fragment
        rootView = inflater.inflate(R.layout.fragment_list, container, false);
        context = LanvomexApp.getAppContext();
        activity = getActivity();
        Bundle bundle = getArguments();

        // Bundle.getInt yields 0 for an absent key, so a missing month or year leaves 0 as the
        // filter value.
        selectedMonth = bundle.getInt("selected_month");
        selectedYear = bundle.getInt("selected_year");
        feedUrl = bundle.getString("url");
        AppLog.logDebug(TAG, "feed_URL is " + feedUrl);
        section = bundle.getString("section");
        String packageName = getContext().getPackageName();
        Resources resources = getContext().getResources();

        // Check network availability
        isOnline = AdMobWrapper.isNetworkConnected(context);
        TextView tvTitle = rootView.findViewById(R.id.title);
        offlineView = rootView.findViewById(R.id.offline_view);
        noItemView = rootView.findViewById(R.id.no_item_view);
        recyclerView =  rootView.findViewById(R.id.recycler_view);
        progressBar = rootView.findViewById(R.id.progress_bar);
        noConnectionView = rootView.findViewById(R.id.lyt_no_connection);
        progressDialog = new ProgressDialog(activity);

        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        // A placeholder adapter until parseItems installs a ListAdapter with the parsed items.
        recyclerView.setAdapter(new EmptyAdapter());
        recyclerView.setOnScrollListener(new EmptyScrollListener(this));
        items = new ArrayList<>();
        // Must come after the views and items are assigned, because loadContent and parseItems
        // change their visibility and replace the adapter.
        loadContent();

        return rootView;
    }

    /**
     * Can run more than once: on creation and again from each retry click when the network is
     * back. Each run builds a new FeedCache for the current section.
     */
    public void loadContent() {
        cache = new FeedCache(context, section);
        if (isOnline) {
            String key = cache.getFile().getPath();
            // A length above zero means there is something cached whose age is worth checking
            // against the server.
            long size = cache.length();
            // Reload feeds if the server copy is newer than the cached one
            if (size > 0) {
                String url = feedUrl;
                File cacheFile = new File(key);
                Calendar cacheDate = Calendar.getInstance();
                // File.lastModified gives epoch milliseconds, or 0 if the file is gone, which
                // makes any server time newer.
                cacheDate.setTimeInMillis(cacheFile.lastModified());
                System.out.println("## " + url + " - " + cacheFile + " : " + new SimpleDateFormat("MMMM dd, yyyy hh:mm")
                        .format(new Date(cacheDate.getTimeInMillis())));
                // The metadata request is asynchronous, so the cache read below runs first, and
                // the listener may replace that list later.
                Task<StorageMetadata> task = FirebaseStorage.getInstance("gs://feed-bucket.example").getReference().child(Constants.firebaseFeedsPath + section + ".json").getMetadata();

                // Compare last and current modified time
                ListCacheCheckListener cacheCheckListener = new ListCacheCheckListener(this, cacheDate, cacheFile, url);
                // The listener runs on the main thread because it can call loadFeed, which shows a
                // dialog and starts a request.
                task.addOnCompleteListener(TaskExecutors.MAIN_THREAD, cacheCheckListener);

            }
        }

        // A readable cache is shown even when online, and the server check above decides
        // separately whether to refetch.
        if (cache != null && cache.canRead()) {
            if (!isOnline) {
                AppLog.showToast(context, getString(R.string.offline_cache_msg));
            }
            try {
                String cachedResponse = cache.read();
                // The cache holds the raw response text from loadFeed, so it parses back as a JSON
                // array; a read or parse failure is printed and leaves the views unchanged.
                JSONArray jsonArray = new JSONArray(cachedResponse);
                parseItems(jsonArray);
            } catch (IOException | JSONException e) {
                e.printStackTrace();
            }
        } else if (cache != null && !cache.canRead()) {
            if (isOnline) {
                recyclerView.setVisibility(View.VISIBLE);
                offlineView.setVisibility(View.GONE);
                noItemView.setVisibility(View.GONE);
                if (progressBar != null) {
                    progressBar.setVisibility(View.GONE);
                    noConnectionView.setVisibility(View.GONE);
                }
                // feedUrl is the static URL set by the latest onCreateView.
                loadFeed(feedUrl);
            } else {
                progressBar.setVisibility(View.GONE);
                recyclerView.setVisibility(View.GONE);
                offlineView.setVisibility(View.VISIBLE);
                noConnectionView.setVisibility(View.VISIBLE);
                // Each retry click rechecks the network after a delay and reruns loadContent if
                // the device is online.
                noConnectionView.setOnClickListener(new ListRetryClickListener(this));
            }
        }
    }

    /**
     * The spinner needs a non-finishing activity and isAdded(); the response is cached and parsed even
     * without them.
     */
    public final void loadFeed(String url) {

        if (!activity.isFinishing() && isAdded()) {
            progressDialog.setMessage(getString(R.string.loading_dialog));
            progressDialog.setIndeterminate(false);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setCancelable(true);
            progressDialog.show();
        }

        // Volley delivers both callbacks on the main thread, so they can touch views directly.
        request = new JsonArrayRequest(
                url,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {
                        // Save response
                        try {
                            if(cache != null) {
                                // The raw array is saved before parsing so that a later
                                // loadContent can rebuild the list from the cache.
                                cache.write(response.toString());
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }

                        parseItems(response);
                        dismissProgress(FeedListFragment.this);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // A failed download only closes the dialog; the list, offline and empty
                        // views keep their current state.
                        dismissProgress(FeedListFragment.this);
                    }
                }
        );

        // DefaultRetryPolicy arguments: a 5-second timeout, one retry, and a backoff multiplier of
        // 1.0, so the retry also waits 5 seconds.
        request.setRetryPolicy(new DefaultRetryPolicy(
                5 * 1000,
                1,
                1.0f
        ));
        // add the request object to the queue to be executed
        Volley.newRequestQueue(context).add(request);

    }

    /**
     * A failed field read, a non-numeric festival date or a bad acf_link drops just that entry.
     */
    public void parseItems(JSONArray array) {
        try {
            items = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                FeedItem item = new FeedItem();
                try {
                    JSONObject object = array.getJSONObject(i);
                    // id is read first for every section, so an entry without it is dropped before
                    // any other field is set.
                    item.id = object.getString("id").trim();

                    // Snippet to support notification history
                    if ("notification_history".equalsIgnoreCase(section)) {
                        item.title = object.getString("title");
                        item.summary = object.getString("message");
                        item.content = object.getString("content");
                        item.link = object.getString("share_link").trim();
                        // For this section, url receives the share_text value rather than a web
                        // address.
                        item.url = object.getString("share_text").trim();
                        item.imageUrl = object.getString("big_picture_url").trim();
                        item.pubDate = object.getString("date_sent").trim();
                    } else {
                        JSONObject title = object.getJSONObject("title");
                        JSONObject desc = object.getJSONObject("content");
                        // The title's rendered HTML is converted to plain text, while the content
                        // stays HTML.
                        item.title = LanvomexFormat.htmlToText(title.getString("rendered"));
                        item.content = desc.getString("rendered").trim();
                        item.imageUrl = object.getString("featured_image_thumbnail_url").trim();
                        item.link = object.getString("link").trim();
                    }

                    // Only festival entries carry the acf_ fields; for them, a missing
                    // acf_summary, acf_link or date key throws and drops the entry.
                    if ("festivals".equalsIgnoreCase(section)) {
                        if (object.getString("acf_summary") != null
                                && !object.getString("acf_summary").isEmpty()) {
                            item.summary = object.getString("acf_summary").trim();
                        }

                        if (object.getString("acf_link") != null
                                && !object.getString("acf_link").isEmpty()) {
                            String link = object.getString("acf_link").trim();
                            // Takes the text between the last "%2F" and ".json"; for example,
                            // "...feeds%2Fdiwali.json?alt=media" gives section "diwali". Without
                            // ".json", indexOf returns -1 and substring throws, which drops the
                            // entry.
                            item.section = link.substring(link.lastIndexOf("%2F") + 3, link.indexOf(".json"));
                            item.url = link;
                        }

                        // Show only items for matching month and year
                        if (object.getString("acf_festival_month") != null
                                && !object.getString("acf_festival_month").isEmpty()
                                && object.getString("acf_festival_year") != null
                                && !object.getString("acf_festival_year").isEmpty()) {
                            // Non-numeric values throw NumberFormatException, which drops the
                            // entry in the inner catch.
                            int month = Integer.parseInt(object.getString("acf_festival_month").trim());
                            int year = Integer.parseInt(object.getString("acf_festival_year").trim());
                            // Both values must match; an entry with the right month but another
                            // year is skipped. An entry with an empty month or year string is
                            // never added.
                            if (month == selectedMonth && year == selectedYear) {
                                // Now add item to list
                                AppLog.logDebug(TAG, "Adding item " + item.id);
                                items.add(item);
                            }
                        }
                    } else {
                        // Other sections keep every entry that parsed without error.
                        items.add(item);
                    }
                } catch (JSONException | NumberFormatException | StringIndexOutOfBoundsException e) {
                    e.printStackTrace();
                }
            }

            // An empty result, including an array with no usable entries, hides the list and shows
            // the no-items view.
            if(items.size() == 0) {
                progressBar.setVisibility(View.GONE);
                recyclerView.setVisibility(View.GONE);
                noItemView.setVisibility(View.VISIBLE);
            } else {
                // Replaces the adapter installed earlier, whether EmptyAdapter or a previous
                // ListAdapter.
                ListAdapter listAdapter = new ListAdapter(items, section, "0", context);
                recyclerView.setAdapter(listAdapter);
            }
        } catch (Exception e) {
            // Anything thrown outside the per-entry catch, including while the views are updated,
            // is printed and the views stay as they were.
            e.printStackTrace();
        }
    }
}
