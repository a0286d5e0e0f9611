/*
 * Shows a list of feed articles for the section named in the launching intent. loadArticles opens
 * a cache for that section. When online with a non-empty cache, it requests the Firebase Storage
 * metadata of the section's JSON and passes the cache file's modification time to
 * ListViewCacheCallback. A readable cache is parsed straight away. When there is no readable
 * cache, the feed is downloaded through Volley if online, or the offline layout with a retry
 * listener is shown if not. parseArticles turns the JSON array into FeedItem objects, with fields
 * mapped by section, installs a ListAdapter, and for festivals scrolls to the first festival from
 * this month onwards.
 */
package lanvomex.common.activities;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.core.Constants;
import app.core.LanvomexApp;
import app.home.ListAdapter;
import app.feed.EmptyAdapter;
import app.feed.FeedCache;
import app.feed.FeedItem;
import app.misc.AdMobWrapper;
import app.misc.AppLog;
import app.misc.AppUtils;
import app.misc.LanvomexFormat;
import app.widget.BaseActivity;
import app.widget.ListViewCacheCallback;
import app.widget.ListViewRetryListener;
import app.widget.ListViewScrollListener;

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

public class ListViewActivity extends BaseActivity {

    /**
     * Static, so every instance shares it; each onCreate overwrites it with the intent's url.
     */
    public static String feedUrl;
    public ProgressDialog progressDialog;
    public String section;
    public LinearLayout noConnectionLayout;
    public ProgressBar progressBar;
    public RecyclerView recyclerView;
    public List<FeedItem> articles;
    public Context context;
    public View offlineView;
    public TextView titleView;
    public int titleId;
    public boolean online;
    public JsonArrayRequest feedRequest;
    public LinearLayout adPlaceholder;
    /**
     * Stays null until loadArticles runs, which happens only when a section was supplied.
     */
    public FeedCache cache = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_listview);

        context = LanvomexApp.getAppContext();
        // Connectivity is sampled once here; loadArticles relies on this value and does not check
        // again.
        online = AdMobWrapper.isNetworkConnected(context);

        adPlaceholder = findViewById(R.id.ad_placeholder);
        // Both ad counters are incremented before shouldShowAd is consulted, so the check already
        // counts this screen.
        interstitialCount++;
        bannerCount++;
        if (shouldShowAd("banner")) {
            adPlaceholder.addView(Constants.adProvider.getView());
        }

        Toolbar toolbar = findViewById(R.id.list_toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }

        AppUtils.setTransparentStatusBar(this);

        titleView = findViewById(R.id.title);

        offlineView = findViewById(R.id.offline_view);
        recyclerView = findViewById(R.id.recycler_view);
        progressBar = findViewById(R.id.progress_bar);
        noConnectionLayout = findViewById(R.id.lyt_no_connection);

        progressDialog = new ProgressDialog(this);

        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // A placeholder adapter is installed so the list has an adapter before any data arrives;
        // parseArticles replaces it.
        recyclerView.setAdapter(new EmptyAdapter());
        recyclerView.setOnScrollListener(new ListViewScrollListener(this));

        Bundle extras = getIntent().getExtras();
        // The intent must carry extras; url, section and title_id are all read from them.
        feedUrl = extras.getString("url");

        AppLog.logDebug("ListViewActivity", "feed_URL is " + feedUrl);
        section = extras.getString("section");
        if (section != null) {
            // Trimmed because the section is used to build the cache and the storage path and is
            // compared by name in parseArticles.
            section = section.trim();
        }

        String title_id = extras.getString("title_id");
        if (title_id != null) {
            // title_id holds a string resource id in decimal; text that is not numeric makes
            // parseInt throw.
            titleId = Integer.parseInt(title_id);
            titleView.setText(titleId);
        }

        articles = new ArrayList<>();
        if (section != null) {
            loadArticles();
        } else {
            Toast toast = Toast.makeText(this, R.string.toast_no_articles, Toast.LENGTH_LONG);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        }
    }

    public void loadArticles() {
        // A fresh cache object is made on every call, so a retry starts from the current state of
        // the cache file.
        cache = new FeedCache(context, section);
        if (online) {
            String cacheFilePath = cache.getFile().getPath();
            long cacheLength = cache.length();

            // The metadata check runs only when online with a non-empty cache; its result arrives
            // asynchronously, after the cached list below has been shown.
            if (cacheLength > 0) {
                final File cacheFile = new File(cacheFilePath);
                Calendar lastModified = Calendar.getInstance();
                lastModified.setTimeInMillis(cacheFile.lastModified());

                System.out.println("## " + feedUrl + " - " + cacheFile + " : " + (new SimpleDateFormat("MMMM dd, yyyy hh:mm").format(new Date(lastModified.getTimeInMillis()))));

                // Compare the cached feed with the stored copy's metadata
                Task<StorageMetadata> metadataTask = FirebaseStorage.getInstance("gs://storage-bucket.example").getReference()
                        .child(Constants.firebaseFeedsPath + section + ".json").getMetadata();

                ListViewCacheCallback callback =
                        new ListViewCacheCallback(this, lastModified, cacheFile, feedUrl);
                // The listener runs on the main thread, so the callback can update views directly.
                metadataTask.addOnCompleteListener(TaskExecutors.MAIN_THREAD, callback);
            }
        }
        // A readable cache is always shown first, even when online; the network fetch in this
        // method happens only when the cache cannot be read.
        if (cache != null && cache.canRead()) {
            if (!online)
                AppLog.showToast(context, getString(R.string.offline_cache_msg));
            try {
                String res = cache.read();
                // Read or parse failures are only logged, which leaves the placeholder adapter in
                // place.
                parseArticles(new JSONArray(res));
            } catch (IOException | JSONException e) {
                e.printStackTrace();
            }
        } else if (cache != null && !cache.canRead()) {
            if (online) {
                recyclerView.setVisibility(View.VISIBLE);
                adPlaceholder.setVisibility(View.VISIBLE);
                offlineView.setVisibility(View.GONE);
                if (progressBar != null) {
                    progressBar.setVisibility(View.GONE);
                    noConnectionLayout.setVisibility(View.GONE);
                }
                // The list is made visible before the fetch, and fetchFeed shows a progress dialog
                // while it waits.
                fetchFeed(feedUrl);
            } else {
                progressBar.setVisibility(View.GONE);
                recyclerView.setVisibility(View.GONE);
                adPlaceholder.setVisibility(View.GONE);
                offlineView.setVisibility(View.VISIBLE);
                noConnectionLayout.setVisibility(View.VISIBLE);
                // The retry listener gets this activity so it can try loading again once the user
                // taps the no-connection layout.
                noConnectionLayout.setOnClickListener(new ListViewRetryListener(this));
            }
        }
    }

    public void parseArticles(JSONArray response) {
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        // Calendar.MONTH counts from zero, so adding 1 makes January 1, the same scale as
        // acf_festival_month.
        int month = calendar.get(Calendar.MONTH) + 1;
        // -1 means no upcoming festival has been found yet.
        int festivalPos = -1;
        try {
            articles = new ArrayList<>();
            for (int i = 0; i < response.length(); i++) {
                // Each entry has its own try, so a missing key such as id throws JSONException and
                // drops only that entry.
                try {
                    FeedItem item = new FeedItem();
                    JSONObject feed = response.getJSONObject(i);
                    item.id = feed.getString("id").trim();

                    // Notification history uses flat string fields, and its share_text value is
                    // stored in url.
                    if ("notification_history".equalsIgnoreCase(section)) {
                        item.title = feed.getString("title");
                        item.summary = feed.getString("message");
                        item.content = feed.getString("content");
                        item.link = feed.getString("share_link").trim();
                        item.url = feed.getString("share_text").trim();
                        item.imageUrl = feed.getString("big_picture_url").trim();
                        item.pubDate = feed.getString("date_sent").trim();
                    } else {
                        // Other sections use rendered objects; the title is converted to plain
                        // text while the content stays HTML.
                        item.title = LanvomexFormat.htmlToText(feed.getJSONObject("title").getString("rendered"));
                        item.content = feed.getJSONObject("content").getString("rendered").trim();
                        item.imageUrl = feed.getString("featured_image_thumbnail_url").trim();
                        item.link = feed.getString("link").trim();
                        // acf_link is optional here: a missing key is caught locally and the entry
                        // is still kept.
                        try {
                            if (feed.getString("acf_link") != null && !feed.getString("acf_link").isEmpty())
                                item.url = feed.getString("acf_link").trim();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    // These festival keys have no local try, so a festival entry lacking
                    // acf_summary, acf_link, or the month and year keys is skipped entirely.
                    if ("festivals".equalsIgnoreCase(section)) {
                        if (feed.getString("acf_summary") != null && !feed.getString("acf_summary").isEmpty())
                            item.summary = feed.getString("acf_summary").trim();

                        if (feed.getString("acf_link") != null && !feed.getString("acf_link").isEmpty()) {
                            String acfLink = feed.getString("acf_link").trim();
                            // The section is the text between the last encoded slash and ".json";
                            // for example "...feeds%2Fpongal.json?alt=media" gives "pongal". If
                            // ".json" is absent, substring throws and the entry is dropped.
                            item.section = acfLink.substring(acfLink.lastIndexOf("%2F") + 3, acfLink.indexOf(".json"));
                            item.url = acfLink;
                        }

                        if (feed.getString("acf_festival_month") != null && !feed.getString("acf_festival_month").isEmpty() &&
                                feed.getString("acf_festival_year") != null && !feed.getString("acf_festival_year").isEmpty()) {
                            int fMonth = Integer.parseInt(feed.getString("acf_festival_month").trim());
                            int fYear = Integer.parseInt(feed.getString("acf_festival_year").trim());
                            // Remember the first festival from the current month onwards in this year
                            if (festivalPos == -1 && fMonth >= month && fYear == year) {
                                festivalPos = i;
                            }
                        }
                    }

                    articles.add(item);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // A titleId of 0 means no title_id was supplied, so null is passed instead of "0".
            ListAdapter adapter = new ListAdapter(articles, section, titleId == 0 ? null : "" + titleId, context);
            recyclerView.setAdapter(adapter);
            // Position 0 is already at the top, so only a later position needs a scroll.
            if ("festivals".equalsIgnoreCase(section) && festivalPos > 0) {
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                layoutManager.scrollToPosition(festivalPos);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void fetchFeed(String url) {
        // The dialog is not shown once the activity is finishing, because a window cannot be shown
        // for a finishing activity.
        if (!isFinishing()) {
            progressDialog.setMessage(getString(R.string.loading_dialog));
            progressDialog.setIndeterminate(false);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setCancelable(true);
            progressDialog.show();
        }

        feedRequest = new JsonArrayRequest(url, new Response.Listener<JSONArray>() {

            @Override
            public void onResponse(JSONArray response) {

                try {
                    // The response is written to the cache before parsing, so the next visit can
                    // show it even when offline.
                    if (cache != null)
                        cache.write(response.toString());
                } catch (IOException e) {
                    e.printStackTrace();
                }
                parseArticles(response);

                // Dismissing only while showing and not finishing avoids touching a window that
                // has already gone.
                if (!ListViewActivity.this.isFinishing() && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }

            }

        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {

                // On failure only the dialog is closed; the list keeps whatever it showed before.
                if (!ListViewActivity.this.isFinishing() && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        });

        // Each attempt times out after 5000 ms, with one retry, and the multiplier of 1.0 keeps
        // the same timeout for the retry.
        feedRequest.setRetryPolicy(new DefaultRetryPolicy(5000, 1, 1.0F));

        // A new request queue is created for each fetch.
        Volley.newRequestQueue(this).add(feedRequest);

    }

    @Override
    public void onBackPressed() {
        getOnBackPressedDispatcher().onBackPressed();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

}
