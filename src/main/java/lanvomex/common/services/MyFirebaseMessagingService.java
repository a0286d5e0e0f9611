/*
 * Turns Firebase data messages into notifications by reading the title, message, content and two
 * image URLs from the data map. It first downloads the app icon synchronously on the calling
 * thread, then fetches the big picture asynchronously with Volley. Both listeners get the same id
 * and text, but only the success listener also gets the icon. Token refreshes are only logged.
 */
package lanvomex.common.services;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.widget.ImageView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageRequest;
import com.android.volley.toolbox.Volley;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.google.firebase.perf.network.FirebasePerfUrlConnection;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import notification.ImageErrorListener;
import notification.ImageResponseListener;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    /**
     * Reads the notification fields from the message data and loads the big picture for the notification.
     * @param notificationMessage Message from firebase server for downstream client notification.
     */
    @Override
    public void onMessageReceived(final RemoteMessage notificationMessage) {
        Log.d("MyFirebaseMessagingService", "Message data payload: " + notificationMessage.getData());

        // A message whose data map is empty is ignored entirely, so a payload that carries only a
        // notification block produces nothing here.
        if (notificationMessage.getData().size() > 0) {
            final String notificationTitle = notificationMessage.getData().get("notification_title");
            final String notificationMessageString = notificationMessage.getData().get("notification_message");

            String bigPictureURL = notificationMessage.getData().get("big_picture_url");
            String appIconURL = notificationMessage.getData().get("app_icon_url");
            String content = notificationMessage.getData().get("content");

            // The millisecond clock is cast to int, which keeps its low 32 bits, so successive
            // messages normally get different ids and do not replace each other's notification.
            int notificationId = (int) System.currentTimeMillis();
            Bitmap appIconBitmap = null;

            // Any failure here, including a missing app_icon_url (new URL(null) throws), is caught
            // and leaves appIconBitmap null, so the big-picture request still goes ahead.
            try {
                HttpURLConnection connection = (HttpURLConnection) FirebasePerfUrlConnection.instrument(new URL(appIconURL).openConnection());
                connection.setDoInput(true);
                connection.connect();
                try (InputStream iconStream = connection.getInputStream()) {
                    appIconBitmap = BitmapFactory.decodeStream(iconStream);
                } finally {
                    connection.disconnect();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            RequestQueue requestQueue = Volley.newRequestQueue(this);

            // A width and height of 0 ask Volley to decode the picture at full size, and RGB_565
            // uses two bytes per pixel instead of four.
            final Request<Bitmap> imageRequest = new ImageRequest(
                    bigPictureURL,
                    new ImageResponseListener(
                            this,
                            this,
                            content,
                            notificationId,
                            notificationTitle,
                            notificationMessageString,
                            appIconBitmap),
                    0, 0,
                    ImageView.ScaleType.CENTER_CROP,
                    Bitmap.Config.RGB_565,
                    new ImageErrorListener(
                            this,
                            this,
                            content,
                            notificationId,
                            notificationTitle,
                            notificationMessageString));

            // The timeout starts at 5000 ms and grows by twice itself after each failure (5000,
            // 15000, 45000 ms and so on), for up to five retries after the first attempt.
            imageRequest.setRetryPolicy(new DefaultRetryPolicy(5000, 5, 2f));

            requestQueue.add(imageRequest);

        }

    }

    /**
     * Logs the refreshed token.
     * @param token Generated token.
     */
    @Override
    public void onNewToken(final String token) {
        Log.d("MyFirebaseMessagingService", "Refreshed token " + token);
    }

}
