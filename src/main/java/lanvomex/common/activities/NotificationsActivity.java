/*
 * Shows the "content" extra of a notification intent in a WebView styled with the bundled
 * stylesheet. Back always opens Constants.pageClass without animation and finishes this screen,
 * instead of returning to whatever was open before.
 */
package lanvomex.common.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.webkit.WebSettings;
import android.webkit.WebView;

import app.core.Constants;
import app.misc.AppLog;
import app.widget.BaseActivity;

import sanatan.tamil.calendar.R;

public class NotificationsActivity extends BaseActivity {

    public WebView webView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notifications);
        webView = findViewById(R.id.webView1);
        String notificationContent = "";

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // Every extra is logged; Bundle.getString gives null for values that are not strings.
            for (String key : extras.keySet()) {
                String value = extras.getString(key);
                AppLog.logDebug("NotificationsActivity", "Key: " + key + " Value: " + value);
                // The key is matched without regard to case, so if more than one key matches, the
                // last one iterated wins.
                if ("content".equalsIgnoreCase(key)) {
                    notificationContent = value.trim();
                }
            }
        }

        WebSettings webViewSettings = webView.getSettings();
        webViewSettings.setBuiltInZoomControls(true);
        webView.loadDataWithBaseURL(null, "<html><head><link href=\"file:///android_asset/main.css\" type=\"text/css\" rel=\"stylesheet\"/> </head><body>" +
                notificationContent + "</body></html>", "text/html", "UTF-8", null);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            getOnBackPressedDispatcher().onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Back always opens the configured page class, whatever screen launched this one.
        Intent intent = new Intent(this, Constants.pageClass);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        overridePendingTransition(0, 0);
        startActivity(intent);
        // Finishing removes this screen, so back from the new page does not return here.
        finish();
    }

}
