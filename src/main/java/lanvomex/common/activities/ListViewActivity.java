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
import androidx.fragment.app.m0_2;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.core.Constants;
import app.core.LanvomexApp;
import app.home.ListAdapter;
import app.misc.AppLog;
import app.misc.AppUtils;
import app.misc.LanvomexFormat;
import app.widget.BaseActivity;
import app.widget.ListViewCacheCallback;
import app.widget.ListViewRetryListener;
import app.widget.ListViewScrollListener;

import d.h_2;

import f5.k_2;
import f5.x_2;

import feed.EmptyAdapter;
import feed.FeedItem;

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

import s1.f_2;
import s1.q_2;
import s1.u_2;

import sanatan.tamil.calendar.R;

import t1.i_2;
import t1.n_2;

public class ListViewActivity extends BaseActivity {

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
    public i_2 feedRequest;
    public LinearLayout adPlaceholder;
    public m0_2 cache = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_listview);

        context = LanvomexApp.getAppContext();
        online = h_2.b(context);

        adPlaceholder = findViewById(R.id.ad_placeholder);
        interstitialCount++;
        bannerCount++;
        if (shouldShowAd("banner")) {
            adPlaceholder.addView(Constants.adProvider.getBannerView());
        }

        Toolbar toolbar = findViewById(R.id.list_toolbar);
        y(toolbar);
        if (w() != null) {
            w().n(true);
            w().o(false);
        }

        AppUtils.setTransparentStatusBar(this);

        titleView = findViewById(R.id.title);

        offlineView = findViewById(R.id.offline_view);
        recyclerView = findViewById(R.id.recycler_view);
        progressBar = findViewById(R.id.progress_bar);
        noConnectionLayout = findViewById(R.id.lyt_no_connection);

        progressDialog = new ProgressDialog(this);

        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(new EmptyAdapter());
        recyclerView.setOnScrollListener(new ListViewScrollListener(this));

        Bundle extras = getIntent().getExtras();
        feedUrl = extras.getString("url");

        AppLog.logDebug("ListViewActivity", "feed_URL is " + feedUrl);
        section = extras.getString("section");
        if (section != null) {
            section = section.trim();
        }

        String title_id = extras.getString("title_id");
        if (title_id != null) {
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
        cache = new m0_2(context, section);
        if (online) {
            String cacheFilePath = cache.l();
            long cacheLength = cache.p();

            if (cacheLength > 0) {
                final String sectionKey = section;
                final String url = feedUrl;

                final File cacheFile = new File(cacheFilePath);
                Calendar lastModified = Calendar.getInstance();
                lastModified.setTimeInMillis(cacheFile.lastModified());

                System.out.println("## " + url + " - " + cacheFile + " : " + (new SimpleDateFormat("MMMM dd, yyyy hh:mm").format(new Date(lastModified.getTimeInMillis()))));

                // Compare the cached feed with the stored copy's metadata
                f5.i_2<o8.i_2> mStorageRef = o8.c_2.b("gs://storage-bucket.example").d()
                        .g(Constants.firebaseFeedsPath + sectionKey + ".json").t();

                ListViewCacheCallback callback =
                        new ListViewCacheCallback(this, lastModified, cacheFile, url);
                ((x_2<o8.i_2>) mStorageRef).e(k_2.a, callback);
            }
        }
        if (cache != null && cache.q()) {
            if (!online)
                AppLog.showToast(context, getString(R.string.offline_cache_msg));
            try {
                String res = (String) cache.w();
                parseArticles(new JSONArray(res));
            } catch (IOException | JSONException e) {
                e.printStackTrace();
            }
        } else if (cache != null && !cache.q()) {
            if (online) {
                recyclerView.setVisibility(View.VISIBLE);
                adPlaceholder.setVisibility(View.VISIBLE);
                offlineView.setVisibility(View.GONE);
                if (progressBar != null) {
                    progressBar.setVisibility(View.GONE);
                    noConnectionLayout.setVisibility(View.GONE);
                }
                fetchFeed(feedUrl);
            } else {
                progressBar.setVisibility(View.GONE);
                recyclerView.setVisibility(View.GONE);
                adPlaceholder.setVisibility(View.GONE);
                offlineView.setVisibility(View.VISIBLE);
                noConnectionLayout.setVisibility(View.VISIBLE);
                noConnectionLayout.setOnClickListener(new ListViewRetryListener(this));
            }
        }
    }

    public void parseArticles(JSONArray response) {
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH) + 1;
        int festivalPos = 0;
        try {
            articles = new ArrayList<>();
            for (int i = 0; i < response.length(); i++) {
                try {
                    FeedItem item = new FeedItem();
                    JSONObject feed = response.getJSONObject(i);
                    item.id = feed.getString("id").trim();

                    if ("notification_history".equalsIgnoreCase(section)) {
                        item.title = feed.getString("title");
                        item.summary = feed.getString("message");
                        item.content = feed.getString("content");
                        item.shareLink = feed.getString("share_link").trim();
                        item.shareText = feed.getString("share_text").trim();
                        item.imageUrl = feed.getString("big_picture_url").trim();
                        item.date = feed.getString("date_sent").trim();
                    } else {
                        item.title = LanvomexFormat.htmlToText(feed.getJSONObject("title").getString("rendered"));
                        item.content = feed.getJSONObject("content").getString("rendered").trim();
                        item.imageUrl = feed.getString("featured_image_thumbnail_url").trim();
                        item.shareLink = feed.getString("link").trim();
                        try {
                            if (feed.getString("acf_link") != null && !feed.getString("acf_link").isEmpty())
                                item.shareText = feed.getString("acf_link").trim();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    if ("festivals".equalsIgnoreCase(section)) {
                        if (feed.getString("acf_summary") != null && !feed.getString("acf_summary").isEmpty())
                            item.summary = feed.getString("acf_summary").trim();

                        if (feed.getString("acf_link") != null && !feed.getString("acf_link").isEmpty()) {
                            String acfLink = feed.getString("acf_link").trim();
                            item.slug = acfLink.substring(acfLink.lastIndexOf("%2F") + 3, acfLink.indexOf(".json"));
                            item.shareText = acfLink;
                        }

                        if (feed.getString("acf_festival_month") != null && !feed.getString("acf_festival_month").isEmpty() &&
                                feed.getString("acf_festival_year") != null && !feed.getString("acf_festival_year").isEmpty()) {
                            int fMonth = Integer.parseInt(feed.getString("acf_festival_month").trim());
                            int fYear = Integer.parseInt(feed.getString("acf_festival_year").trim());
                            // Remember the first festival from the current month onwards in this year
                            if (festivalPos == 0 && fMonth >= month && fYear == year) {
                                festivalPos = i;
                            }
                        }
                    }

                    articles.add(item);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            ListAdapter listAdapterA = new ListAdapter(articles, section, "" + titleId, context);
            recyclerView.setAdapter(listAdapterA);
            if ("festivals".equalsIgnoreCase(section) && festivalPos != 0) {
                LinearLayoutManager llm = (LinearLayoutManager) recyclerView.getLayoutManager();
                llm.v0(festivalPos);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void fetchFeed(String url) {
        if (!isFinishing()) {
            progressDialog.setMessage(getString(R.string.loading_dialog));
            progressDialog.setIndeterminate(false);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setCancelable(true);
            progressDialog.show();
        }

        feedRequest = new i_2(url, new q_2.b_2() {

            @Override
            public void a(Object response) {

                JSONArray jResponse = (JSONArray) response;
                try {
                    if (cache != null)
                        cache.y(jResponse.toString());
                } catch (IOException e) {
                    e.printStackTrace();
                }
                parseArticles(jResponse);

                if (!ListViewActivity.this.isFinishing() && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }

            }

        }, new q_2.a_2() {

            @Override
            public void a(u_2 error) {

                if (!ListViewActivity.this.isFinishing() && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        });

        feedRequest.o = new f_2(5000, 1, 1.0F, 0);

        n_2.a(this).a(feedRequest);

    }

    @Override
    public void onBackPressed() {
        l.b();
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
