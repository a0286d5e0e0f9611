/*
 * Shows one article for a calendar section in a WebView, taking its HTML from a per-section JSON
 * feed. onCreate reads the section from the launching intent and calls loadFeed, which picks that
 * section's feed URL and FeedCache. A readable cache is parsed at once; otherwise the feed is
 * downloaded with fetchFeed when online, or the offline layout is shown. Both routes end in
 * parseEntries, which builds NewsEntry objects and, when exactly one results, passes its text to
 * renderArticle to wrap in a styled page. The cache, progress dialog and pending request are
 * fields shared by these steps, and onDestroy releases the last two.
 */
package lanvomex.common.activities;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.Volley;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskExecutors;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageMetadata;

import app.core.Constants;
import app.core.LanvomexApp;
import app.feed.FeedCache;
import app.misc.AdMobWrapper;
import app.misc.AppLog;
import app.misc.AppUtils;
import app.misc.LanvomexFormat;
import app.misc.PrefsHelper;
import model.NewsEntry;
import app.widget.BaseActivity;
import app.widget.ListDetailsDirectCacheCallback;
import app.widget.ListDetailsDirectRetryListener;

import sanatan.tamil.calendar.R;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ListDetailsDirectActivity extends BaseActivity {
    public WebView webView;
    public TextView titleView;
    public String section;
    public View offlineView;
    public LinearLayout noConnectionLayout;
    public ProgressBar progressBar;
    public ProgressDialog progressDialog;
    public JsonArrayRequest feedRequest;
    /**
     * Set in loadFeed from the cache file's last-modified time when a non-empty cache exists and
     * the device is online.
     */
    public Calendar remoteTime;
    public Calendar cacheTime;
    public boolean hasConnection;
    public static final int DEFAULT_INDEX = 0;
    public String htmlPage;

    /**
     * Replaced by a fresh list on every parseEntries call, so it only ever holds the entries of
     * the latest parsed feed.
     */
    public List<NewsEntry> entries;
    /**
     * Month and year in the form MM-YYYY, rebuilt on each render and used as the URL hash by the
     * scroll script.
     */
    public String monthYear;
    public Context context;
    /**
     * Stays null for a section that loadFeed does not recognise, and a null cache makes loadFeed
     * neither read, fetch nor show the offline layout.
     */
    public FeedCache cache = null;
    public File cacheFile = null;
    public LinearLayout adPlaceholder;

    /**
     * Builds the screen, reads the section and optional title resource id from the intent extras,
     * then loads the feed. The intent must carry extras, because extras is dereferenced without a
     * null check.
     */
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        setContentView(R.layout.activity_webview);
        context = LanvomexApp.getAppContext();

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        FirebaseAnalytics.getInstance(this);
        // Connectivity is sampled once here; renderArticle and loadFeed both rely on this stored
        // value rather than checking again.
        hasConnection = AdMobWrapper.isNetworkConnected(context);
        adPlaceholder = findViewById(R.id.ad_placeholder);
        // Both ad counters are advanced before the banner check on every creation of this screen;
        // the counters and shouldShowAd come from BaseActivity.
        interstitialCount += 1;
        bannerCount += 1;
        if (shouldShowAd("banner")) {
            adPlaceholder.addView(Constants.adProvider.getView());
        }

        Toolbar toolbar = findViewById(R.id.details_toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }

        AppUtils.setTransparentStatusBar(this);
        titleView = findViewById(R.id.title);
        adPlaceholder = findViewById(R.id.ad_placeholder);
        offlineView = findViewById(R.id.offline_view);
        progressBar = findViewById(R.id.progress_bar);
        noConnectionLayout = findViewById(R.id.lyt_no_connection);

        webView = findViewById(R.id.webview);
        progressDialog = new ProgressDialog(this);

        final Bundle extras = getIntent().getExtras();
        final WebSettings webSettings = webView.getSettings();

        webSettings.setBuiltInZoomControls(true);
        // JavaScript must stay enabled for the jQuery and setTimeout scripts that renderArticle
        // adds for the month-scrolling sections.
        webSettings.setJavaScriptEnabled(true);

        section = extras.getString("section");
        String titleId = extras.getString("title_id");
        if (titleId != null) {
            // title_id holds a string resource id in decimal form; a non-numeric value makes
            // parseInt throw and creation fails.
            int titleResId = Integer.parseInt(titleId);
            titleView.setText(titleResId);
        }

        entries = new ArrayList<NewsEntry>();
        loadFeed();
        // When loadFeed parsed a cache synchronously, entries already holds its result here. When
        // the feed is still downloading, entries is empty and parseEntries renders the article
        // once the response arrives.
        if (entries != null && entries.size() == 1) {
            NewsEntry entry = entries.get(0);
            htmlPage = Objects.requireNonNull(entry).text;
            renderArticle();
        }
    }

    public void renderArticle() {
        String timeout = String.format("webview_%s_timeout", "javascript");
        // The key resolves to webview_javascript_timeout, and its remote-config value is the delay
        // in milliseconds before the hash jump in the scroll script.
        final int timeSpan = (int) remoteConfig.getLong(timeout);

        getWindowManager().getDefaultDisplay().getWidth();

        Calendar calendar = Calendar.getInstance();
        // Calendar.MONTH is zero-based, hence the +1; a single-digit month is zero-padded, so
        // month 3 gives "03-" followed by the four-digit year, and month 11 gives "11-".
        int month = calendar.get(Calendar.MONTH) + 1;
        monthYear = new StringBuilder().append((month < 10 ? "0" + month : month)).append("-").
                append(calendar.get(Calendar.YEAR)).toString();
        String lanvomexCopyright = getString(R.string.lanvomex_copyright) + " " + calendar.get(Calendar.YEAR) + " " +
                getString(R.string.lanvomex_copyright_org);

        StringBuilder style = new StringBuilder().append("<style>");
        // Without a connection remote images cannot load, so they are hidden instead of leaving
        // broken placeholders; online, each image is scaled down to the page width and centred.
        if (!hasConnection) { //offline mode
            style.append("img {display: none !important;}");
        } else {
            style.append("img {max-width:100%; margin:0 auto 10px; width: auto; height:auto; display: block;}");
        }
        style.append("</style>");

        // Strips every U+200D zero-width joiner character from the article text before it is
        // embedded.
        htmlPage = htmlPage.replaceAll("\u200d", "");

        StringBuilder sbHTML = new StringBuilder();
        sbHTML.append("<html> <head> ")
                .append("<link href=\"file:///android_asset/main.css\" type=\"text/css\" rel=\"stylesheet\"/> ")
                .append("<meta name=\"viewport\" content=\"target-densitydpi=device-dpi, ")
                .append("width=device-width, height=device-height, ")
                .append("initial-scale=1.0, minimum-scale=1.0, ")
                .append("maximum-scale=3.0\" />").append(style.toString())
                .append(" </head> ").append("<body> <div id='article_view'> ")
                .append(htmlPage)
                .append("<br/><center><p style=\"color:#999999; font-size:14px; " +
                        "margin:10px 0; border-top:1px solid #CCCCCC; padding:5px 0; \">")
                .append(lanvomexCopyright)
                .append("<br/>Website: almanac.example")
                .append("</p></center></div><br/><br/>");

        // Only these five sections list dates month by month, so only they get the scripts that
        // move the view to the current month.
        if (section.equalsIgnoreCase("sankashtichaturthi") ||
                section.equalsIgnoreCase("shubhdin") ||
                section.equalsIgnoreCase("vivahdin") ||
                section.equalsIgnoreCase("bhadra") ||
                section.equalsIgnoreCase("panchak")) {

            int monthOffset = LanvomexFormat.getMonthOffset();
            // The month offset is used as an index into monthNames, so it must stay within that
            // array's bounds. The name is placed inside a single-quoted :contains() selector, and
            // :last picks the final bold element holding it.
            String city = Constants.monthNames[monthOffset];
            sbHTML.append("<script src=\"file:///android_asset/jquery.min.js\" type=\"text/javascript\"></script>");
            // After timeSpan milliseconds the page hash is set to monthYear, which jumps to an
            // element whose id matches that value, if the page has one.
            sbHTML.append("<script> setTimeout(function() {");
            sbHTML.append("window.location.hash = \"").append(monthYear).append("\";");
            sbHTML.append("}, ").append(timeSpan).append(");").append("</script>");
            // Once the document is ready, the window scrolls so that the matching bold element
            // sits 10 pixels below the top edge.
            sbHTML.append("<script>").
                    append("$(document).ready(function () {").
                    append("$(window).scrollTop($(\"strong:contains('").append(city).append("'):last\").offset().top - 10); });").
                    append("</script>");
        }

        sbHTML.append("</body></html>");
        // An empty base URL is passed, and the page is handed over as UTF-8 text/html data.
        webView.loadDataWithBaseURL("", sbHTML.toString(), "text/html", "UTF-8", null);
    }

    /**
     * Loading data to Arraylist from remote server
     */
    public void loadFeed() {
        // Stays null for an unrecognised section, so fetchFeed is never reached in that case
        // because the cache is null as well.
        String feed_URL = null;
        String base_feed_URL = PrefsHelper.getStringPref(context, "base_feed_URL");
        FeedCache sectionCache;

        // Each section has its own feed URL and its own cache
        if ("shubhdin".equalsIgnoreCase(section)) {
            feed_URL = base_feed_URL + getString(R.string.shubh_ashubh_muhurt_url);
            sectionCache = new FeedCache(this, "shubhdin");
        } else if ("vivahdin".equalsIgnoreCase(section)) {
            feed_URL = base_feed_URL + getString(R.string.vivah_muhurt_url);
            sectionCache = new FeedCache(this, "vivahdin");
        } else if ("sankashtichaturthi".equalsIgnoreCase(section)) {
            feed_URL = base_feed_URL + getString(R.string.sankashti_muhurt_url);
            sectionCache = new FeedCache(this, "sankashtichaturthi");
        } else if ("aboutpanchang".equalsIgnoreCase(section)) {
            feed_URL = base_feed_URL + getString(R.string.abt_lanvomex_url);
            sectionCache = new FeedCache(this, "aboutpanchang");
        } else if ("bhadra".equalsIgnoreCase(section)) {
            feed_URL = base_feed_URL + getString(R.string.bhadra_muhurt_url);
            sectionCache = new FeedCache(this, "bhadra");
        } else if ("choghadiya".equalsIgnoreCase(section)) {
            feed_URL = base_feed_URL + getString(R.string.choghadiya_muhurt_url);
            sectionCache = new FeedCache(this, "choghadiya");
        } else if ("panchak".equalsIgnoreCase(section)) {
            feed_URL = base_feed_URL + getString(R.string.panchak_url);
            sectionCache = new FeedCache(this, "panchak");
        } else if ("sankraman".equalsIgnoreCase(section)) {
            feed_URL = base_feed_URL + getString(R.string.sankraman_muhurt_url);
            sectionCache = new FeedCache(this, "sankraman");
        } else if ("rahukaal".equalsIgnoreCase(section)) {
            feed_URL = base_feed_URL + getString(R.string.tab3_url);
            sectionCache = new FeedCache(this, "rahukaal");
        } else if ("anyamuhurt".equalsIgnoreCase(section)) {
            feed_URL = base_feed_URL + getString(R.string.anya_muhurt_url);
            sectionCache = new FeedCache(this, "anyamuhurt");
        } else {
            feed_URL = null;
            // On the first call cache is still null here, so an unknown section leaves the screen
            // with no cache and nothing to load.
            sectionCache = cache;
        }

        cache = sectionCache;
        AppLog.logDebug("ListDetailsDirectActivity", "feed_URL is " + feed_URL);
        // Only a non-empty cache on a connected device triggers the remote metadata lookup. The
        // lookup runs asynchronously, and its callback receives this activity and the feed URL on
        // the main thread, while the cached copy below is parsed right away.
        if (hasConnection && cache != null) {
            String cachePath = cache.getFile().getPath();
            if (cache.length() > 0) {
                cacheFile = new File(cachePath);
                cacheTime = Calendar.getInstance();
                cacheTime.setTimeInMillis(cacheFile.lastModified());
                String path = Constants.firebaseFeedsPath + section + ".json";

                Task<StorageMetadata> storageTask = FirebaseStorage.getInstance("gs://storage-bucket.example").getReference().child(path).getMetadata();
                ListDetailsDirectCacheCallback listener = new ListDetailsDirectCacheCallback(this, feed_URL);
                storageTask.addOnCompleteListener(TaskExecutors.MAIN_THREAD, listener);
            }
        }

        // A readable cache is always used first, online or offline, so the screen shows content
        // without waiting for the network.
        if (cache != null && cache.canRead()) {
            if (!hasConnection) {
                // The toast is always stored in AppLog.lastToast but only shown when toasts are
                // enabled.
                Toast offlineToast = AppLog.lastToast = Toast.makeText(context,
                        getString(R.string.offline_cache_msg), Toast.LENGTH_LONG);
                if (AppLog.toastEnabled) {
                    offlineToast.show();
                }
            }

            // A read or JSON failure is only logged, which leaves entries empty and shows no
            // article.
            try {
                String content = cache.read();
                JSONArray jsonArray = new JSONArray(content);
                parseEntries(jsonArray);
            } catch (IOException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (!isFinishing() && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        } else if (cache != null && !cache.canRead()) {
            // With no usable cache, a connected device downloads the feed while the WebView and ad
            // area are visible. Without a connection the offline layout is shown, and tapping it
            // calls the retry listener, which is built with this activity.
            if (hasConnection) {
                webView.setVisibility(View.VISIBLE);
                adPlaceholder.setVisibility(View.VISIBLE);
                offlineView.setVisibility(View.GONE);
                if (progressBar != null) {
                    progressBar.setVisibility(View.GONE);
                    noConnectionLayout.setVisibility(View.GONE);
                }
                fetchFeed(feed_URL);
            } else {
                webView.setVisibility(View.INVISIBLE);
                adPlaceholder.setVisibility(View.GONE);
                offlineView.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
                noConnectionLayout.setVisibility(View.VISIBLE);
                noConnectionLayout.setOnClickListener(new ListDetailsDirectRetryListener(this));
            }
        }
    }

    /**
     * Shows a cancellable spinner dialog unless the activity is finishing, then queues a Volley
     * GET for the JSON array. The request uses a 5000 ms timeout with one retry, and Volley's 1.0
     * backoff multiplier raises the retry's timeout to 10000 ms. A new request queue is created on
     * each call.
     */
    public final void fetchFeed(String feedUrl) {
        if (!isFinishing()) {
            progressDialog.setMessage(getString(R.string.loading_dialog));
            progressDialog.setIndeterminate(false);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setCancelable(true);
            progressDialog.show();
        }
        feedRequest = new JsonArrayRequest(feedUrl,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {
                        try {
                            // The raw response is written to the cache before parsing, so the next
                            // loadFeed can show it without the network; a write failure is logged
                            // and the response is still parsed.
                            if (cache != null) {
                                cache.write(response.toString());
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        parseEntries(response);
                        if (!isFinishing() && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                    }
                }, new Response.ErrorListener() {

            // A failed download only dismisses the dialog, so the screen stays empty with no
            // message shown.
            @Override
            public void onErrorResponse(VolleyError error) {
                if (!isFinishing() && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        });
        //Set retry policy
        feedRequest.setRetryPolicy(new DefaultRetryPolicy(5000, 1, 1.0F));
        //create volley request and add it to the queue
        Volley.newRequestQueue(this).add(feedRequest);
    }

    /**
     * Turns a feed array into NewsEntry objects and renders the article when exactly one usable
     * entry results. Zero entries, or two or more, leave the WebView unchanged.
     */
    public void parseEntries(JSONArray jsonArray) {
        try {
            this.entries = new ArrayList<NewsEntry>();

            // For each entry in the response
            for (int i = 0; i < jsonArray.length(); i++) {
                NewsEntry newsEntry = new NewsEntry();

                // Try to parse the JSON and fill out our entry.
                try {
                    // Get the JSON object for this entry
                    JSONObject entryObj = jsonArray.getJSONObject(i);
                    JSONObject title = entryObj.getJSONObject("title");
                    JSONObject text = entryObj.getJSONObject("content");

                    // Fields are read in this order, and text is set only after id, title,
                    // thumbnail URL and link, so a missing earlier key throws before text is set
                    // and the entry is dropped.
                    newsEntry.id = entryObj.getString("id").trim();
                    newsEntry.title = title.getString("rendered").trim();
                    newsEntry.thumbnail_url = entryObj.getString("featured_image_thumbnail_url").trim();
                    newsEntry.link = entryObj.getString("link").trim();
                    newsEntry.text = text.getString("rendered").trim();
                    // org.json getString throws when the key is absent rather than returning null.
                    // A missing acf_summary therefore ends up in the catch below, after the other
                    // fields are set. An entry whose text could not be read is left out.
                    if (entryObj.getString("acf_summary") != null &&
                            !entryObj.getString("acf_summary").isEmpty()) {
                        newsEntry.summary = entryObj.getString("acf_summary").trim();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // Add this entry to the final array
                if (newsEntry.text != null) {
                    this.entries.add(newsEntry);
                }
            }
        } catch (Exception e) {
            // Catch any additional errors during parsing
            e.printStackTrace();
        }

        // For example, a feed with one valid object and one object lacking content yields a single
        // entry, which is rendered.
        if (entries != null && entries.size() == 1) {
            NewsEntry entry = entries.get(0);
            htmlPage = Objects.requireNonNull(entry).text;
            renderArticle();
        }
    }

    /**
     * The dialog is dismissed here as well, since a request that is still running could otherwise
     * leave it showing after the activity is gone.
     */
    @Override
    protected void onDestroy() {
        // A pending feed request is dropped with its dialog, so its callback never reaches this
        // screen.
        if (feedRequest != null) {
            feedRequest.cancel();
        }
        progressDialog.dismiss();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Back presses are routed through the dispatcher so that any registered back callbacks run
        // before the default handling.
        getOnBackPressedDispatcher().onBackPressed();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            // The toolbar's up arrow behaves exactly like the back button.
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
