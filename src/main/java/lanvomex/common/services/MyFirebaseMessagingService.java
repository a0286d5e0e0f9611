package lanvomex.common.services;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.widget.ImageView;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.perf.network.FirebasePerfUrlConnection;

import java.net.HttpURLConnection;
import java.net.URL;

import notification.ImageErrorListener;
import notification.ImageResponseListener;

import s1.f_2;
import s1.o_2;
import s1.p_2;

import t1.h_2;

import z7.n_2;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    /**
     * Reads the notification fields from the message data and loads the big picture for the notification.
     * @param notificationMessage Message from firebase server for downstream client notification.
     */
    @Override
    public void d(final n_2 notificationMessage) {
        // The data payload is written to the debug log in full.
        Log.d("MyFirebaseMessagingService", "Message data payload: " + notificationMessage.v0());

        // An empty data payload produces no notification and no network work.
        if (notificationMessage.v0().size() > 0) {
            final String notificationTitle = notificationMessage.v0().get("notification_title");
            final String notificationMessageString = notificationMessage.v0().get("notification_message");

            // The icon is fetched directly below, and the big picture goes through the request
            // queue further down.
            String bigPictureURL = notificationMessage.v0().get("big_picture_url");
            String appIconURL = notificationMessage.v0().get("app_icon_url");
            String appId = notificationMessage.v0().get("content");

            // The clock is truncated to int to give the id. The same value goes to both listeners,
            // so the success and error paths get one id for this message.
            int androidId = (int) System.currentTimeMillis();
            Bitmap appIconBitmap = null;

            // The icon is fetched synchronously before the image request is queued. Any failure,
            // including a null or malformed URL, is caught and leaves appIconBitmap null, so the
            // image request is still made without an icon.
            try {
                HttpURLConnection connection = (HttpURLConnection) FirebasePerfUrlConnection.instrument(new URL(appIconURL).openConnection());
                connection.setDoInput(true);
                connection.connect();
                appIconBitmap = BitmapFactory.decodeStream(connection.getInputStream());
            } catch (Exception e) {
                e.printStackTrace();
            }

            p_2 requestQueue = t1.n_2.a(this);

            final o_2 imageRequest = new h_2(
                    bigPictureURL,
                    new ImageResponseListener(
                            this,
                            this,
                            appId,
                            androidId,
                            notificationTitle,
                            notificationMessageString,
                            appIconBitmap),
                    0, 0,
                    ImageView.ScaleType.CENTER_CROP,
                    Bitmap.Config.RGB_565,
                    new ImageErrorListener(
                            this,
                            this,
                            appId,
                            androidId,
                            notificationTitle,
                            notificationMessageString));

            imageRequest.o = new f_2(5000, 5, 2f, 0);

            requestQueue.a(imageRequest);

        }

    }

    /**
     * Logs the refreshed token.
     * @param token Generated token.
     */
    @Override
    public void e(final String token) {
        Log.d("MyFirebaseMessagingService", "Refreshed token " + token);
    }

}
