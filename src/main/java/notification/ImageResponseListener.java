/*
 * Builds and posts the notifications for push messages. onResponse takes the downloaded picture,
 * adds the optional large icon and a big-picture style whose summary repeats the message, and
 * posts it under notificationId. builder and post are package-level helpers that
 * ImageErrorListener also uses for its fallback without a picture. Both paths post under the same
 * id, so NotificationManager replaces any earlier notification that has it.
 */
package notification;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.android.volley.Response;

import app.core.Constants;
import lanvomex.common.activities.NotificationsActivity;
import lanvomex.common.services.MyFirebaseMessagingService;
import sanatan.tamil.calendar.R;

/**
 * Receives the big picture of a push message and posts the notification with it.
 */
public class ImageResponseListener implements Response.Listener<Bitmap> {

    public final MyFirebaseMessagingService service;
    public final Context context;
    public final String content;
    public final int notificationId;
    public final String title;
    public final String message;
    public final Bitmap icon;

    public ImageResponseListener(MyFirebaseMessagingService service, Context context, String content,
                                 int notificationId, String title, String message, Bitmap icon) {
        this.service = service;
        this.context = context;
        this.content = content;
        this.notificationId = notificationId;
        this.title = title;
        this.message = message;
        this.icon = icon;
    }

    @Override
    public void onResponse(Bitmap bigPicture) {
        NotificationCompat.Builder builder = builder(context, content, notificationId, title, message);
        // The icon is optional; when it is null no large icon is set.
        if (icon != null) {
            builder.setLargeIcon(icon);
        }
        // The summary line appears under the picture when the notification is expanded.
        builder.setStyle(new NotificationCompat.BigPictureStyle()
                .bigPicture(bigPicture)
                .setSummaryText(message));
        post(service, notificationId, builder);
    }

    /**
     * A notification on the app's channel that opens NotificationsActivity with the content.
     */
    static NotificationCompat.Builder builder(Context context, String content, int notificationId,
                                              String title, String message) {
        Intent intent = new Intent(context, NotificationsActivity.class);
        intent.putExtra("content", content);
        // If NotificationsActivity is already in the task, CLEAR_TOP closes the activities above
        // it rather than stacking a new copy on top.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // The notification id as request code keeps each notification's own content extra.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, notificationId, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        // setAutoCancel removes the notification once it is tapped.
        return new NotificationCompat.Builder(context, Constants.notificationChannel)
                .setSmallIcon(R.drawable.logo_ld)
                .setContentTitle(title)
                .setContentText(message)
                .setAutoCancel(true)
                .setContentIntent(pendingIntent);
    }

    /**
     * Creates the app's channel on Android O and later, then posts the notification.
     */
    static void post(Context context, int notificationId, NotificationCompat.Builder builder) {
        // context must be able to return the notification service; callers pass the messaging
        // service here.
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Channels exist only from Android O on. Creating a channel that already exists keeps that
        // one channel, so this runs on every post.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(Constants.notificationChannel,
                    context.getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT));
        }
        manager.notify(notificationId, builder.build());
    }
}
