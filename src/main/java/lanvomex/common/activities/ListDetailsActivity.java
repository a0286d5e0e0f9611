package lanvomex.common.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Display;
import android.view.Menu;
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

import app.widget.BaseActivity;

import java.util.Calendar;

import app.misc.AdMobWrapper;
import app.misc.AppUtils;
import app.misc.LanvomexFormat;
import app.misc.PrefsHelper;

import sanatan.tamil.calendar.R;

/*
This class displays the details of an article in a web view, based on user choice
 */

public class ListDetailsActivity extends BaseActivity {

  public WebView webView;
  public TextView titleView;

  public String title;
  public String content;

  /**
   * The user_choice extra; it decides whether the month-scrolling scripts are added and whether
   * the share menu is inflated.
   */
  public String userChoice;
  /**
   * Anchor in MM-yyyy form, set only for the holidays and anyamuhurt choices.
   */
  public String monthAnchor;
  public FirebaseAnalytics analytics;
  /**
   * Sent as the second line of the share text.
   */
  public String url; // shareUrl
  public LinearLayout adContainer;

  @Override
  public void onCreate(Bundle savedInstanceState) {

    super.onCreate(savedInstanceState);


    setContentView(R.layout.activity_webview);

    // Keep screen on
    getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

    LanvomexApp app = (LanvomexApp) this.getApplication();

    analytics = LanvomexApp.initAnalytics();

    // Create the adView.
    adContainer = findViewById(R.id.ad_placeholder);
    interstitialCount++;
    bannerCount++;

    // The banner is added only when BaseActivity allows it, while the counters above go up on
    // every creation.
    if (BaseActivity.shouldShowAd("banner")) {
      adContainer.addView(Constants.adProvider.getView());
    }

    Toolbar toolbar = findViewById(R.id.details_toolbar);
    setSupportActionBar(toolbar);
    if (getSupportActionBar() != null) {
      getSupportActionBar().setDisplayHomeAsUpEnabled(true);
      getSupportActionBar().setDisplayShowTitleEnabled(false);
    }

    AppUtils.setTransparentStatusBar(this);

    titleView = findViewById(R.id.title);
    adContainer = findViewById(R.id.ad_placeholder);

    webView = findViewById(R.id.webview);
    String imageUrl = null;
    String titleId = null;

    //  Get the communication bundle
    final Bundle extraBundle = this.getIntent().getExtras();

    // Without extras every field stays null; content is used below, so the content extra is
    // required.
    if (extraBundle != null) {
      userChoice = extraBundle.getString("user_choice");
      title = extraBundle.getString("title");
      content = extraBundle.getString("content");
      String date = extraBundle.getString("date");
      url = extraBundle.getString("url");
      imageUrl = extraBundle.getString("image_url");
      titleId = extraBundle.getString("title_id");
    }

    if (titleId != null) {
      // title_id carries a string resource id as decimal text; a non-numeric value throws
      // NumberFormatException.
      int title_id = Integer.parseInt(titleId);
      titleView.setText(title_id);
    }

    WebSettings webSettings = webView.getSettings();

    webSettings.setBuiltInZoomControls(true);
    // JavaScript must be on for the month-scrolling scripts appended for the holidays and
    // anyamuhurt choices.
    webSettings.setJavaScriptEnabled(true);

    // Delay in milliseconds before the month anchor is set; it comes from remote config and is
    // narrowed to int.
    int delay = (int) BaseActivity.remoteConfig.getLong("webview_javascript_timeout");

    Display display = getWindowManager().getDefaultDisplay();
    int widthOfScreen = display.getWidth();

    String htmlContent = null;
    // Only the title is HTML-escaped; content is inserted as markup as it stands.
    String htmlTitle = title != null ? TextUtils.htmlEncode(title) : null;

    boolean online = AdMobWrapper.isNetworkConnected(LanvomexApp.getAppContext());

    Calendar cal = Calendar.getInstance();
    int year = cal.get(Calendar.YEAR);

    // If it is holidays , we will add js.
    if ("holidays".equalsIgnoreCase(userChoice) || "anyamuhurt".equalsIgnoreCase(userChoice)) {
      int month = cal.get(Calendar.MONTH);
      month += 1; // because --> 0 - january
      // Example: month index 2 becomes 3 and is padded to "03", giving "03-" followed by the year;
      // months 10 to 12 are already two digits.
      monthAnchor = (month < 10 ? "0" + month : month) + "-" + cal.get(Calendar.YEAR);
    }

    String clientNameOrg = getString(R.string.lanvomex_copyright) + " " + year + " " +
            getString(R.string.lanvomex_copyright_org);

    String htmlCssProperty;

    // Offline, every img is hidden; online, images are limited to the page width, centred and keep
    // their aspect ratio.
    if (!online) { // Do not show image inside it at all ...
      htmlCssProperty = "<style>" + "img {display: none !important;}" + "</style>";
    } else {
      htmlCssProperty = "<style>" + "img {max-width:100%; margin:0 auto 10px; width: auto; " +
              "height:auto; display: block;}" + "</style>";
    }

    // If there is a zero width joiner character present in the content, remove it !!

    content = content.replaceAll("\u200d", "");

    // The viewport fixes the initial scale at 1 and allows zoom up to 3x, which works with the
    // built-in zoom controls enabled above.
    String header = "<html> <head> " +
            "<link href=\"file:///android_asset/main.css\" type=\"text/css\" rel=\"stylesheet\"/> " +
            "<meta name=\"viewport\" content=\"target-densitydpi=device-dpi, " +
            "width=device-width, height=device-height, initial-scale=1.0, " +
            "minimum-scale=1.0, maximum-scale=3.0\" /> " +
            htmlCssProperty +
            "</head> ";

    StringBuilder html = new StringBuilder();

    html.append(header);
    // Header Part
    html.append("<body><div id='article_view'> <h1 style=\"border-bottom:1px solid #cccccc; padding-bottom:5px;\">"
            + htmlTitle + "</h1> ");
    // Content Part
    html.append(content);

    // Footer part
    String footerCopyRightStr =
            "<br/><center><p style=\"color:#999999; font-size:14px; margin:10px 0; " +
                    "border-top:1px solid #CCCCCC; padding:5px 0; \">";

    html.append(footerCopyRightStr);
    html.append(clientNameOrg);
    html.append("<br/>");
    html.append("Website: almanac.example");
    html.append("</p></center>" +
            "</div>" +
            "<br/><br/>");

    // If it is holidays , we will add js.
    if ("holidays".equalsIgnoreCase(userChoice) || "anyamuhurt".equalsIgnoreCase(userChoice)) {
      // jQuery from the app assets must load before the ready handler below, which uses $ to find
      // the month paragraph.
      html.append("<script src=\"file:///android_asset/jquery.min.js\" type=\"text/javascript\"></script>");
      html.append("<script> setTimeout(function() {");
      // Setting location.hash after the delay jumps to the element whose id or name equals
      // monthAnchor.
      html.append("window.location.hash = \"");
      html.append(monthAnchor);
      html.append("\";");
      html.append("}, ");
      html.append(delay);
      html.append(");</script>");

      html.append("<script>$(document).ready(function () {" +
              "$(window).scrollTop($(\"p:contains('");
      // Scrolls to the first paragraph containing monthNames at the month offset, 10 px above
      // it, once jQuery reports the document ready.
      html.append(Constants.monthNames[LanvomexFormat.getMonthOffset()]);
      html.append("'):first\").offset().top - 10); });</script>");
    }

    html.append("</body></html>");

    htmlContent = html.toString();

    this.webView.loadDataWithBaseURL("", htmlContent, "text/html", "UTF-8", null);

    interstitialCount++;
    bannerCount++;
  }

  @Override
  public void onBackPressed() {
    getOnBackPressedDispatcher().onBackPressed();
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {

    // Holiday and anyamuhurt lists get no share icon; super is still called, and returning true
    // keeps the menu shown.
    if (!"holidays".equalsIgnoreCase(userChoice)
            && !"anyamuhurt".equalsIgnoreCase(userChoice)) {
      getMenuInflater().inflate(R.menu.share_menu, menu);
    }
    super.onCreateOptionsMenu(menu);
    return true;
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    switch (item.getItemId()) {
      // Up navigation goes through onBackPressed, which routes to the back dispatcher.
      case android.R.id.home:
        // app icon in action bar clicked; go back
        onBackPressed();
        return true;
      case R.id.ivShare:
        // title and url are the intent extras, and string concatenation turns a missing one into
        // "null" in the text.
        String shareBody = title + " \n " + url;

        Bundle bundle = new Bundle();
        bundle.putString("share_article_title", this.title);
        // The share is logged to Firebase Analytics with the article title and also through
        // LanvomexApp.
        this.analytics.logEvent("share_article", bundle);
        LanvomexApp.logEvent("Share Article");

        Intent target = new Intent(Intent.ACTION_SEND);

        // The stored SHAREAPPMSG text and a Play Store link built from this package name follow a
        // dashed separator line.
        shareBody = shareBody +
                "\n--------------------------------------------------------\n" +
                PrefsHelper.getStringPref(activity, "SHAREAPPMSG") +
                "\n\nhttp://play.google.com/store/apps/details?id=" + getPackageName();

        target.setType("text/plain");
        target.putExtra(Intent.EXTRA_TEXT, shareBody);
        // Sent directly with ACTION_SEND rather than through a chooser.
        startActivity(target);

        return true;
      default:
        return super.onOptionsItemSelected(item);
    }
  }
}
