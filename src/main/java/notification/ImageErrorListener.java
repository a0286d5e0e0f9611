/*
 * Volley error callback for the big-picture request. It carries the same notification data as
 * ImageResponseListener, and on failure builds and posts that notification through the shared
 * static builder and post helpers. The user still gets the title and text under the same id, just
 * without a picture.
 */
package notification;

import android.content.Context;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import lanvomex.common.services.MyFirebaseMessagingService;

/**
 * Posts the push message's notification without the big picture when the picture cannot be loaded.
 */
public class ImageErrorListener implements Response.ErrorListener {

    public final MyFirebaseMessagingService service;
    public final Context context;
    public final String content;
    public final int notificationId;
    public final String title;
    public final String message;

    public ImageErrorListener(MyFirebaseMessagingService service, Context context, String content,
                              int notificationId, String title, String message) {
        this.service = service;
        this.context = context;
        this.content = content;
        this.notificationId = notificationId;
        this.title = title;
        this.message = message;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        error.printStackTrace();
        // service is the Context used for the notification manager, while context feeds the
        // builder and its pending intent.
        ImageResponseListener.post(service,
                notificationId, ImageResponseListener.builder(context, content, notificationId, title, message));
    }
}
