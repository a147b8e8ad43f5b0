/*
 * Sends GCM-style broadcasts to the app and checks that the receiver hands each one to
 * KissIntentService. It then runs that service's handler directly and looks at the
 * NotificationManager for the posted notification. Typed messages must post nothing; a plain
 * message posts one.
 */
package cvu.development.kiss.BLL.ServerCommunication;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cvu.development.kiss.TestBackend;

@RunWith(RobolectricTestRunner.class)
public class KissBroadcastReceiverTest {

    @Before
    public void setUp() throws Exception {
        TestBackend.restart();
    }

    /** Broadcasts a GCM message as Play services would and runs the service the receiver starts. */
    static void receive(Application app, String messageType, String message) {
        Intent gcm = new Intent("com.google.android.c2dm.intent.RECEIVE").addCategory(app.getPackageName())
                .putExtra("message", message);
        // A plain message carries no message_type extra at all.
        if (messageType != null) gcm.putExtra("message_type", messageType);
        app.sendBroadcast(gcm);
        // Delivers the broadcast so the receiver has started its service before the check.
        shadowOf(getMainLooper()).idle();
        Intent started = shadowOf(app).getNextStartedService();
        // Fails if a service other than KissIntentService was started.
        assertEquals(KissIntentService.class.getName(), started.getComponent().getClassName());
        // onHandleIntent is called on the test thread, so the notification exists when this
        // returns.
        Robolectric.buildIntentService(KissIntentService.class, started).create().get().onHandleIntent(started);
    }

    @Test
    public void gcmMessagePostsItsNotificationWhileOtherMessageTypesAreIgnored() {
        Application app = RuntimeEnvironment.getApplication();
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

        receive(app, "deleted_messages", "3 messages deleted");
        receive(app, "send_error", "Send failed");
        // Neither typed message posts a notification under the service's id.
        assertNull(shadowOf(manager).getNotification(KissIntentService.NOTIFICATION_ID));

        receive(app, null, "Ken sent you a message");
        Notification notification = shadowOf(manager).getNotification(KissIntentService.NOTIFICATION_ID);
        // The title is a fixed string; the body is the message text unchanged.
        assertEquals("Japan Dating", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Ken sent you a message", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
    }
}
