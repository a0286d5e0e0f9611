/*
 * Drives the push-message service end to end under Robolectric. A local HTTP server on a free port
 * serves a 40×20 and an 8×8 PNG and answers 404 to every other path. Each test builds a data-only
 * message whose URL fields point at that server. receive hands the message to the service and
 * polls the shadow notification manager until exactly one notification is posted. The server is
 * started before and stopped after every test, and base holds its root URL for the message fields.
 */
package lanvomex.common.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Looper;

import com.google.firebase.messaging.RemoteMessage;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.List;

import javax.imageio.ImageIO;

import lanvomex.common.activities.NotificationsActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** J11: a push message's data becomes a posted notification that opens its content. */
@RunWith(RobolectricTestRunner.class)
public class MyFirebaseMessagingServiceTest {

    private HttpServer server;
    private String base;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system choose a free port; the chosen port is read back into base once
        // the server has started.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            // Only the two picture paths get an image; any other path, such as /missing.png, falls
            // through to null and is answered below with status 404 and a short text body.
            byte[] body = path.equals("/big.png") ? png(40, 20) : path.equals("/icon.png") ? png(8, 8) : null;
            int status = body == null ? 404 : 200;
            body = body == null ? "missing".getBytes() : body;
            // The body length is sent up front, so the client reads a fixed-length body rather
            // than a chunked one.
            exchange.sendResponseHeaders(status, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    @Test
    public void messageWithServedPicturePostsBigPictureNotificationOpeningContent() throws Exception {
        Notification n = receive(new RemoteMessage.Builder("sender@fcm.googleapis.com")
                .addData("notification_title", "Ekadashi")
                .addData("notification_message", "Fast today")
                .addData("big_picture_url", base + "/big.png")
                .addData("app_icon_url", base + "/icon.png")
                .addData("content", "  <p>Ekadashi details</p> ")
                .build());

        Bundle extras = n.extras;
        assertEquals("Ekadashi", extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Fast today", extras.getString(Notification.EXTRA_TEXT));
        // The BigPictureStyle template name is only there when the served picture was decoded; a
        // width of 40 shows the picture is the large image and not the 8-pixel icon.
        assertEquals(Notification.BigPictureStyle.class.getName(), extras.getString(Notification.EXTRA_TEMPLATE));
        assertEquals(40, ((Bitmap) extras.getParcelable(Notification.EXTRA_PICTURE)).getWidth());
        assertNotNull(n.getLargeIcon());
        assertEquals("ANDROID_LANVOMEX_TAMIL", n.getChannelId());

        // Tapping opens NotificationsActivity, which shows the message's content.
        Intent tap = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(NotificationsActivity.class.getName(), tap.getComponent().getClassName());
        // Building the activity from the saved intent runs its whole lifecycle. The content was
        // sent with spaces around it, so this check shows it is trimmed before it is wrapped in a
        // body element.
        NotificationsActivity activity = Robolectric.buildActivity(NotificationsActivity.class, tap).setup().get();
        assertTrue(shadowOf(activity.webView).getLastLoadDataWithBaseURL().data.contains("<body><p>Ekadashi details</p></body>"));
    }

    @Test
    public void messageWhosePictureAndIconFailPostsPlainNotification() throws Exception {
        Notification n = receive(new RemoteMessage.Builder("sender@fcm.googleapis.com")
                .addData("notification_title", "Pradosham")
                .addData("notification_message", "Evening puja")
                .addData("big_picture_url", base + "/missing.png")
                .addData("content", "pradosham")
                .build());

        assertEquals("Pradosham", n.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Evening puja", n.extras.getString(Notification.EXTRA_TEXT));
        // The picture URL answers 404 and no icon URL is sent, so the result is a plain
        // notification with no style template and no large icon.
        assertNull(n.extras.getString(Notification.EXTRA_TEMPLATE));
        assertNull(n.getLargeIcon());
        assertEquals("pradosham", shadowOf(n.contentIntent).getSavedIntent().getStringExtra("content"));
    }

    /** Delivers the message to the service and waits (bounded) for Volley's callback to post. */
    private static Notification receive(RemoteMessage message) throws InterruptedException {
        // Building through Robolectric attaches a context, which the service needs to reach the
        // notification manager.
        MyFirebaseMessagingService service = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
        service.onMessageReceived(message);
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> posted = shadowOf(manager).getAllNotifications();
        // The downloads finish on other threads and post to the main looper, so the loop sleeps
        // and drains it up to 200 times, at most about ten seconds, and stops once anything is
        // posted.
        for (int i = 0; i < 200 && posted.isEmpty(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            posted = shadowOf(manager).getAllNotifications();
        }
        // Exactly one notification is required, so a message that posts twice fails the test.
        assertEquals(1, posted.size());
        return posted.get(0);
    }

    private static byte[] png(int width, int height) {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // A blank RGB image of the requested size is encoded in memory; only its dimensions
            // matter to the tests.
            ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "png", out);
            return out.toByteArray();
        } catch (java.io.IOException e) {
            // The checked exception is rethrown unchecked, so the server handler and other callers
            // need no throws clause for it.
            throw new IllegalStateException(e);
        }
    }
}
