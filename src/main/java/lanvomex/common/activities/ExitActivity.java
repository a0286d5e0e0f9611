/*
 * Shows an exit screen with an ad image that opens a web page when tapped. onCreate resolves the
 * target URL first. It reads a file in the "firebase" storage folder named by the MD5 hash of
 * Constants.exitAdOnclickUrl, otherwise it uses the advt_redirect_url string, with "EMPTY" marking
 * no target. It then loads the image file named by the hash of Constants.exitAdImageUrl through
 * Glide, or the bundled default banner when that file is absent. The tap listener is attached only
 * for a real target, and the activity finishes as soon as it is paused.
 */
package lanvomex.common.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import app.core.Constants;
import app.core.LanvomexApp;

import app.widget.BaseActivity;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.net.URL;

import app.misc.AppLog;
import app.misc.AppUtils;
import app.misc.ReenableViewRunnable;
import app.misc.GlideRequestBuilder;
import app.misc.GlideRequests;
import app.misc.PrefsHelper;

import sanatan.tamil.calendar.R;

/*
This class displays the exit screen with an advertisement image.
 */

public class ExitActivity extends BaseActivity {

    public static final int defaultFlag = 0;
    /**
     * Target of the image tap; it holds "EMPTY" when no target exists and stays null if reading
     * the URL file throws.
     */
    public String clickUrl;
    public View.OnClickListener clickListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_exit);

        // Advt details are read from the downloaded files, else taken from the strings file,
        // else the default banner is used

        //Getting image & onclick url;
        String imageUrl = Constants.exitAdImageUrl;
        String onClickUrl = Constants.exitAdOnclickUrl;

        ImageView exitImage = findViewById(R.id.exit_image);

        // Folder holding the downloaded files
        File storageFile = AppUtils.getStorageFile(activity, "firebase");

        // Creating the folder up front means the existence checks on files inside it simply return
        // false on a first run.
        if (!storageFile.exists()) {
            storageFile.mkdirs();
        }

        String hashedUrl = AppUtils.md5Hash(onClickUrl);
        // Downloaded files are named by the MD5 hash of their source URL, so the same URL always
        // maps to the same file name.
        File onClickUrlFile = new File(storageFile, hashedUrl);

        if (onClickUrlFile.exists()) {

            AppLog.logDebug("ExitActivity", "Exit Ad onClickURL File exists !!");

            BufferedReader reader = null;

            try {
                reader = new BufferedReader(new FileReader(onClickUrlFile));

                StringBuilder sb = new StringBuilder();

                String line;
                String lineSeparator = System.getProperty("line.separator");
                // Each line is followed by the platform separator, so with a one-character
                // separator a file with lines a and b yields "a\nb\n", and the deleteCharAt below
                // leaves "a\nb".
                while ((line = reader.readLine()) != null) {
                    sb.append(line);
                    sb.append(lineSeparator);
                }

                String fileText = sb.toString();

                // An empty file gives an empty string, which is also mapped to the "EMPTY" marker.
                if (fileText == null || "".equalsIgnoreCase(fileText) || "EMPTY".equalsIgnoreCase(fileText)) {
                    clickUrl = "EMPTY"; //No URL could be read from the file
                } else {
                    // delete the last new line separator
                    sb.deleteCharAt(sb.length() - 1);
                    // deleteCharAt removes one character, which is the whole trailing separator
                    // only when that separator is one character long.
                    clickUrl = sb.toString();
                }

                AppLog.logDebug("ExitActivity", "Exit Advt onClickURL from text file is " + clickUrl);

            } catch (Exception e) {
                // On a read error clickUrl keeps its previous value; if the image file exists,
                // neither the listener nor a toast is set up below.
                e.printStackTrace();
            } finally {
                try {
                    if (reader != null) {
                        reader.close();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        } else {

            AppLog.logDebug("ExitActivity", "Exit Ad onClickURL File does NOT exists !!");

            // Use the redirect url from the strings file
            String advertUrl = getString(R.string.advt_redirect_url);

            AppLog.logDebug("ExitActivity", "advt url is " + advertUrl);

            // The string resource is used only if it is non-empty and not the EMPTY marker.
            if (advertUrl != null && !"".equalsIgnoreCase(advertUrl) && !"EMPTY".equalsIgnoreCase(advertUrl)) {
                clickUrl = advertUrl;
            } else {
                clickUrl = "EMPTY";
            }
        }

        // Load the downloaded ad image if present, else the default banner
        String imageHash = AppUtils.md5Hash(imageUrl);
        File imageFile = new File(storageFile, imageHash);

        if (imageFile.exists()) {
            Uri imageUri = Uri.fromFile(imageFile);

            // The image is cached on disk but skips the memory cache, and its width is limited to
            // 1000 pixels.
            RequestBuilder imageRequest = ((GlideRequests) Glide.with(this)).asDrawable();
            imageRequest.load(imageUri);
            ((GlideRequestBuilder) imageRequest).diskCacheStrategy(DiskCacheStrategy.ALL).skipMemoryCache(true)
                    .override(1000, Integer.MIN_VALUE)
                    .into(exitImage);

        } else {
            //Load default banner from the app's resources.

            GlideRequests requests = (GlideRequests) Glide.with(this);
            Integer defaultBanner = R.drawable.exit_default_ad;

            ((GlideRequestBuilder) requests.asDrawable().load(defaultBanner)).diskCacheStrategy(DiskCacheStrategy.ALL).skipMemoryCache(true)
                    .override(1000, Integer.MIN_VALUE).
                    into(exitImage);

            PrefsHelper.putStringPref(activity, "md5_" + imageHash, "000000");

            // When the URL file could not be read, clickUrl is still null here and falls back to
            // advt_redirect_url as is.
            if (clickUrl == null) {
                clickUrl = getString(R.string.advt_redirect_url);
            }
        }

        AppLog.logDebug("ExitActivity", "Exit Advt onClickURL is " + clickUrl);

        // Built on every onCreate but attached to the image only in the branch below.
        clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                LanvomexApp.logEvent("ExitPage Advt Click");
                //Disable button temporarily for making sure user only clicks once
                v.setEnabled(false);
                // The view is disabled now and the runnable is posted to run after 1000 ms, so
                // repeated taps within that second reach a disabled view.
                final long CLICK_DELAY_MILLIS = 1000L;
                v.postDelayed(new ReenableViewRunnable(v), CLICK_DELAY_MILLIS);

                boolean validUrl = false;
                AppLog.logDebug("ExitActivity", "Exit page advt clicked !!!");

                String url = clickUrl;

                try {
                    // new URL rejects null, the "EMPTY" marker and unknown protocols, and toURI
                    // rejects strings that break URI syntax; either failure leaves validUrl false.
                    URL parsedUrl = new URL(url);
                    parsedUrl.toURI(); // It's a valid URL
                    validUrl = true;
                } catch (Exception e) {
                    // It's not a URL
                }


                if (!validUrl) {
                    AppLog.showToast(activity, "INVALID URL");
                } else {
                    // Opens the URL in whatever app handles ACTION_VIEW for it.
                    Uri uri = Uri.parse(url);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent);
                }
            }
        };

        // The listener and its hint toast appear only for a real target; the "EMPTY" marker shows
        // the plain exit text instead, and a null clickUrl shows neither.
        if (clickUrl != null && !clickUrl.isEmpty() &&
                !"EMPTY".equalsIgnoreCase(clickUrl)) {
            exitImage.setOnClickListener(clickListener);
            AppLog.showToastResource(this, R.string.exitImageClickText, true);
        } else if ("EMPTY".equals(clickUrl)) {
            AppLog.showToastResource(this, R.string.exitText, true);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Finishing on pause closes the screen as soon as it loses the foreground, including when
        // a tap opens the link in another app.
        finish();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Cancels any toast shown by onCreate so it does not linger after the screen closes.
        AppLog.cancelToast();
    }
}
