/*
 * Shows one feed item's HTML in a WebView, using a local cache before a network download.
 * loadContent builds the URL and cache only for the muhurt_tab3 section. It parses a readable
 * cache at once, downloads with loadFeed when the cache is unreadable and the device is online, or
 * shows a retry view when offline. When online with a non-empty cache, it stores cacheFile and
 * cacheDate for CacheCheckListener, which refetches when the server copy is newer. parseItems
 * keeps entries that have content, and renderHtml wraps the single item's content in a page with
 * styles, a footer and scroll scripts.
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
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import app.core.Constants;
import app.core.LanvomexApp;
import app.feed.FeedCache;
import app.feed.FeedItem;
import app.misc.AdMobWrapper;
import app.misc.AppLog;
import app.misc.LanvomexFormat;
import app.misc.PrefsHelper;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.Volley;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskExecutors;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageMetadata;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import sanatan.tamil.calendar.R;

public class FeedWebFragment extends Fragment {

    public static final String TAG = FeedWebFragment.class.getSimpleName();
    /**
     * Static and set by each onCreateView; loadContent builds its own URL and does not read it.
     */
    public static String feedUrl = null;
    public Context context;
    public JsonArrayRequest request;
    public View rootView;
    public ProgressBar progressBar;
    public FeedCache cache = null;
    /**
     * cacheFile and cacheDate are set by loadContent before the metadata request starts;
     * CacheCheckListener reads both and sets serverDate.
     */
    public File cacheFile = null;
    public Calendar serverDate;
    public Calendar cacheDate;
    public View offlineView;
    public View noItemView;
    public LinearLayout noConnectionView;
    public boolean isOnline;
    /**
     * The HTML of the only parsed item; renderHtml strips characters from it and embeds it in the
     * page.
     */
    public String content;
    public WebView webView;
    public Activity activity;
    public String section;
    public ProgressDialog progressDialog;
    public List<FeedItem> items;
    /**
     * Set by renderHtml as a two-digit month, a hyphen and the year; the script uses it as the
     * location hash.
     */
    public String monthYear;

    /**
     * Checks only that the activity is not finishing, and does nothing when the dialog is not
     * showing, so calling it after a cache read is harmless.
     */
    public final void dismissProgress() {
        if (!activity.isFinishing()) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }
    }

    /**
     * Called from loadContent and from CacheCheckListener with the URL that loadContent built.
     */
    public final void loadFeed(final String url) {

        if (!activity.isFinishing()) {
            progressDialog.setMessage(getString(R.string.loading_dialog));
            progressDialog.setIndeterminate(false);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setCancelable(true);
            progressDialog.show();
        }

        request = new JsonArrayRequest(
                url,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {
                        // Save response
                        try {
                            if (cache != null) {
                                // The cache is written even when the fragment has detached, so the
                                // next loadContent can use the response.
                                cache.write(response.toString());
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }

                        if (activity != null && !activity.isFinishing()) {
                            // Nothing is parsed or dismissed unless the activity is not finishing
                            // and isAdded() holds.
                            if (isAdded()) {
                                parseItems(response);
                                dismissProgress();
                            }
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        dismissProgress();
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

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the view for this fragment
        rootView = inflater.inflate(R.layout.fragment_webview, container, false);
        context = LanvomexApp.getAppContext();
        activity = getActivity();
        Bundle bundle = getArguments();

        int month = bundle.getInt("selected_month");
        int year = bundle.getInt("selected_year");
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
        progressBar = rootView.findViewById(R.id.progress_bar);
        noConnectionView = rootView.findViewById(R.id.lyt_no_connection);
        webView = rootView.findViewById(R.id.webview);
        progressDialog = new ProgressDialog(activity);

        Bundle extras = activity.getIntent().getExtras();

        WebSettings webSettings = webView.getSettings();
        webSettings.setBuiltInZoomControls(true);
        // JavaScript is needed for the hash jump and the jQuery scroll that renderHtml adds for
        // muhurt_tab3.
        webSettings.setJavaScriptEnabled(true);

        items = new ArrayList<>();
        // Runs after every view is bound, since loadContent may change their visibility and
        // parseItems may render into webView.
        loadContent();

        // Render HTML from content of the First item
        if (items != null && items.size() == 1) {
            FeedItem firstItem = items.get(0);
            content = firstItem.content;
            renderHtml();
        }

        return rootView;
    }

    /**
     * Shows cached data at once. When online and cache.length() is above zero, a server check is also
     * started that may delete the cache file and refetch.
     */
    public void loadContent() {
        // The URL is the stored base URL followed by the tab3 string resource.
        String baseUrl = PrefsHelper.getStringPref(context, "base_feed_URL");
        String url = null;
        if ("muhurt_tab3".equalsIgnoreCase(section)) {
            url = baseUrl + getString(R.string.tab3_url);
            cache = new FeedCache(context, "muhurt_tab3");
        }
        // For any section other than muhurt_tab3, url and cache stay null, so none of the branches
        // below run.
        AppLog.logDebug(TAG, "feed_URL is " + url);

        if (isOnline && cache != null) {
            String key = cache.getFile().getPath();
            long size = cache.length();
            if (size > 0) {
                // Stored in the field rather than locally because CacheCheckListener deletes this
                // file when a refetch is needed.
                cacheFile = new File(key);

                // Get last modified for file from firebase cache
                cacheDate = Calendar.getInstance();
                cacheDate.setTimeInMillis(cacheFile.lastModified());
                // The metadata request is asynchronous, so the cache read below runs first and may
                // be replaced by a refetch.
                Task<StorageMetadata> task = FirebaseStorage.getInstance("gs://feed-bucket.example").getReference().child(Constants.firebaseFeedsPath + section + ".json").getMetadata();

                // Compare last and current modified time
                CacheCheckListener cacheCheckListener = new CacheCheckListener(this, url);
                // Runs on the main thread because the listener can call loadFeed, which shows a
                // dialog.
                task.addOnCompleteListener(TaskExecutors.MAIN_THREAD, cacheCheckListener);
            }
        }

        if (cache != null && cache.canRead()) {
            if (!isOnline) {
                // The toast is kept in AppLog.lastToast whether or not it is shown, and it is
                // shown only when AppLog.toastEnabled is set.
                Toast toast = AppLog.lastToast = Toast.makeText(context, getString(R.string.offline_cache_msg),
                        Toast.LENGTH_LONG);
                if (AppLog.toastEnabled) {
                    toast.show();
                }
            }
            try {
                String cachedResponse = cache.read();
                JSONArray jsonArray = new JSONArray(cachedResponse);
                parseItems(jsonArray);
            } catch (IOException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Closes any dialog left open, for example one a retry opened earlier.
            dismissProgress();
        } else if (cache != null && !cache.canRead()) {
            if (isOnline) {
                webView.setVisibility(View.VISIBLE);
                offlineView.setVisibility(View.GONE);
                if (progressBar != null) {
                    progressBar.setVisibility(View.GONE);
                    noConnectionView.setVisibility(View.GONE);
                }
                // Sends the built URL, which is non-null here because cache is only set together
                // with it.
                loadFeed(url);
            } else {
                progressBar.setVisibility(View.GONE);
                offlineView.setVisibility(View.VISIBLE);
                noConnectionView.setVisibility(View.VISIBLE);
                // Each retry click rechecks the network after a delay and reruns loadContent if
                // the device is online.
                noConnectionView.setOnClickListener(new WebRetryClickListener(this));
            }
        }
    }

    /**
     * Reads title, content, image, link and an optional summary for each entry, then renders only
     * when exactly one item results.
     */
    public void parseItems(JSONArray array) {
        try {
            items = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                FeedItem item = new FeedItem();
                try {
                    JSONObject object = array.getJSONObject(i);
                    JSONObject title = object.getJSONObject("title");
                    JSONObject desc = object.getJSONObject("content");

                    item.id = object.getString("id").trim();
                    item.title = title.getString("rendered").trim();
                    item.imageUrl = object.getString("featured_image_thumbnail_url").trim();
                    item.link = object.getString("link").trim();
                    item.content = desc.getString("rendered").trim();
                    // getString throws on a missing key, so an entry lacking acf_summary or any
                    // field above lands in the catch. It is still added once its content was read.
                    if (object.getString("acf_summary") != null && !object.getString("acf_summary").isEmpty()) {
                        item.summary = object.getString("acf_summary").trim();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // content is the last required field read, so an entry that fails earlier has null
                // content and is skipped.
                if (item.content != null) {
                    items.add(item);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Render HTML from content of the First item
        if (items != null && items.size() == 1) {
            FeedItem firstItem = items.get(0);
            content = firstItem.content;
            renderHtml();
        }
    }

    /**
     * Builds the whole page as a string each time, reading content, section and isOnline from the
     * fragment.
     */
    public void renderHtml() {

        // The remote config value is cast from long to int and used as the setTimeout delay in
        // milliseconds.
        int javascriptDelay = (int) FirebaseRemoteConfig.getInstance().getLong("webview_javascript_timeout");

        int webviewWidth =
                activity.getWindowManager().getDefaultDisplay().getWidth();

        Calendar cal = Calendar.getInstance();
        // Calendar.MONTH is zero-based, so March gives 2 + 1 = 3, padded to "03", and monthYear
        // becomes "03-" followed by the year.
        int month = cal.get(Calendar.MONTH) + 1;
        String monthStr = month < 10 ? "0" + month : String.valueOf(month);
        monthYear = monthStr + "-" + cal.get(Calendar.YEAR);

        String copyright = getString(R.string.lanvomex_copyright) + " " + cal.get(Calendar.YEAR)
                + " " + getString(R.string.lanvomex_copyright_org);

        StringBuilder sb = new StringBuilder();
        sb.append("<style>");
        // Hide image if offline
        if (isOnline) {
            sb.append("img {max-width:100%; margin:0 auto 10px; width: auto; height:auto;" +
                    " display: block;}").append("</style>");
        } else {
            sb.append("img {display: none !important;}").append("</style>");
        }

        // Removes every U+200D zero-width joiner from the content before it is embedded.
        content = content.replaceAll("\u200D", "");
        StringBuilder builder = new StringBuilder();

        builder.append("<html> <head> "
                + "<link href=\"file:///android_asset/main.css\" type=\"text/css\" rel=\"stylesheet\"/> "
                + "<meta name=\"viewport\" content=\"target-densitydpi=device-dpi, width="
                + "device-width, height=device-height, "
                + "initial-scale=1.0, minimum-scale=1.0, maximum-scale=3.0\" />");
        builder.append(sb.toString());
        builder.append(" </head> ");
        builder.append("<body> <div id='article_view'> ");
        builder.append(content);
        builder.append(
                "<br/><center><p style=\"color:#999999; font-size:14px; margin:10px 0; border-top:1px solid #CCCCCC; padding:5px 0; \">");
        builder.append(copyright);
        builder.append("<br/>Website: website.example");
        builder.append("</p></center></div><br/><br/>");

        if (section.equalsIgnoreCase("muhurt_tab3")) {
            builder.append("<script src=\"file:///android_asset/jquery.min.js\" type=\"text/javascript\"></script>");
            // After javascriptDelay milliseconds, the page jumps to the anchor named by monthYear,
            // the current month and year.
            builder.append("<script> setTimeout(function() {");
            builder.append("window.location.hash = \"");
            builder.append(monthYear);
            builder.append("\";");
            builder.append("}, ");
            builder.append(javascriptDelay);
            builder.append(");</script>");
            // On document ready, scrolls to 10 px above the last <strong> containing
            // Constants.monthNames[LanvomexFormat.getMonthOffset()]; that index must lie within
            // the array.
            builder.append("<script>$(document).ready(function () {$(window).scrollTop($(\"strong:contains('");
            builder.append(Constants.monthNames[LanvomexFormat.getMonthOffset()]);
            builder.append("'):last\").offset().top - 10); });</script>");
        }
        builder.append("</body></html>");
        // Loads the page as UTF-8 HTML with no history URL.
        webView.loadDataWithBaseURL("", builder.toString(), "text/html", "UTF-8", null);
    }
}
