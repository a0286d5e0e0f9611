package lanvomex.common.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.google.firebase.analytics.FirebaseAnalytics;

import app.core.Constants;
import app.core.LanvomexApp;
import app.misc.AdMobWrapper;
import app.misc.AppUtils;
import app.misc.LanvomexFormat;
import app.misc.PrefsHelper;
import app.widget.BaseActivity;

import java.util.Calendar;

import sanatan.tamil.calendar.R;

public class NotificationDetailsActivity extends BaseActivity {

    /**
     * Kept as fields because the share action reads them and overwrites title and content with
     * their stripped forms.
     */
    public String title, content, shareLink;

    public TextView titleView;

    public FirebaseAnalytics mFirebaseAnalytics;

    public LinearLayout adPlaceholder;

    @Override
    public void onBackPressed() {
        getOnBackPressedDispatcher().onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification_details);

        // The screen stays on while this activity is in front.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

        adPlaceholder = findViewById(R.id.ad_placeholder);
        interstitialCount++;
        bannerCount++;
        if (shouldShowAd("banner")) {
            adPlaceholder.addView(Constants.adProvider.getView());
        }

        Toolbar toolbar = findViewById(R.id.details_toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        AppUtils.setTransparentStatusBar(this);

        titleView = findViewById(R.id.title);

        Intent intent = getIntent();
        Bundle extras = intent.getExtras();
        // The intent must carry extras, and content is placed into the page as raw HTML.
        title = extras.getString("title");
        content = extras.getString("content");
        shareLink = extras.getString("share_link");
        String shareText = extras.getString("share_text");

        String title_id = extras.getString("title_id");
        if (title_id != null) {
            int titleId = Integer.parseInt(title_id);
            titleView.setText(titleId);
        }

        WebView webView = findViewById(R.id.webView1);

        WebSettings webViewSettings = webView.getSettings();
        webViewSettings.setBuiltInZoomControls(true);
        webViewSettings.setJavaScriptEnabled(true);

        int screenWidth = getWindowManager().getDefaultDisplay().getWidth();

        Calendar cal = Calendar.getInstance();
        String lanvomexCopyright = getString(R.string.lanvomex_copyright) + " "
                + cal.get(Calendar.YEAR) + " " + getString(R.string.lanvomex_copyright_org);

        // Images are hidden when offline
        StringBuilder head = new StringBuilder("<style>");
        // Connectivity is checked once; offline, every image is hidden instead of showing broken
        // pictures.
        if (!AdMobWrapper.isNetworkConnected(LanvomexApp.getAppContext())) {
            head.append("img {display: none !important;}</style>");
        } else
            head.append("img {max-width:100%; margin:0 auto 10px; width: auto; height:auto; display: block;}" + "</style>");

        StringBuilder body = new StringBuilder();
        body.append("<html> <head> <link href=\"file:///android_asset/main.css\" type=\"text/css\" rel=\"stylesheet\"/> ");
        body.append("<meta name=\"viewport\" content=\"target-densitydpi=device-dpi, width=device-width, height=device-height, ");
        body.append("initial-scale=1.0, minimum-scale=1.0, maximum-scale=3.0\" />");
        body.append(head.toString());
        body.append(" </head> ");
        body.append("<body> <div id='article_view'> ");

        body.append(content).append("<br/><center>" +
                "<p style=\"color:#999999; font-size:14px; margin:10px 0; border-top:1px solid #CCCCCC; padding:5px 0; \">").append(lanvomexCopyright).append("<br/>Website: calendar-site.example");

        String html = body.append("</p></center></div><br/><br/>").append("</body></html>").toString();

        webView.loadDataWithBaseURL("", html, "text/html", "UTF-8", null);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        MenuInflater menuInflater = getMenuInflater();
        menuInflater.inflate(R.menu.share_menu, menu);
        // Returning true keeps the inflated share menu visible.
        super.onCreateOptionsMenu(menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        } else if (item.getItemId() == R.id.ivShare) {
            // The lazy pattern removes each tag and each entity, so "<b>Fest</b> &amp; more"
            // becomes "Fest  more".
            title = title.replaceAll("(\\<.*?\\>)|(\\&.*?\\;)", "").trim();
            // Line breaks are turned into newlines before tags are stripped; in the other order
            // they would be removed along with the tags.
            content = content.replace("<br />", "\n");
            content = content.replaceAll("(\\<.*?\\>)|(\\&.*?\\;)", "").trim();
            String shareString = title + "\n\n" + content + " " + shareLink;
            // The share is recorded twice: once through the app's own logger and once as a
            // Firebase share_article event carrying the title.
            LanvomexApp.logEvent("Share Notification");
            Bundle params = new Bundle();
            params.putString("share_article_title", title);
            mFirebaseAnalytics.logEvent("share_article", params);

            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            // The body is the stripped text, a separator line, the stored SHAREAPPMSG text, and a
            // store link built from this package name.
            String shareBody = LanvomexFormat.htmlToText(shareString)
                    + "\n--------------------------------------------------------\n"
                    + PrefsHelper.getStringPref(activity, "SHAREAPPMSG")
                    + "\n\nhttp://play.google.com/store/apps/details?id=" + getPackageName();
            shareIntent.setType("text/plain");
            shareIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
            startActivity(shareIntent);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
