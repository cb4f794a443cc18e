/*
 * Robolectric tests of MessageService. Each test hands the service an intent as the messaging
 * library would, then reads the notifications the notification manager holds. A data message must
 * become one notification whose tap opens SplashActivity with the message's url. Nothing is shown
 * while notifications are off, and a new token subscribes to the app topic only while they are on.
 */
package com.sybelix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.FirebaseMessagingService;

import prefs.FirstRunPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MessageServiceTest {

    /**
     * Starts MessageService as the system does when a message arrives.
     */
    private static List<Notification> deliver(Intent intent) {
        // Flags 0 and start id 1 make an ordinary first start. Everything the service posted is
        // then read back from the shadow notification manager.
        Robolectric.buildService(MessageService.class, intent).create().startCommand(0, 1);
        return shadowOf((NotificationManager) TestApp.context().getSystemService(Context.NOTIFICATION_SERVICE))
                .getAllNotifications();
    }

    private static Intent message() {
        // The title, body and url extras are the data fields of the message.
        return new Intent("com.google.firebase.MESSAGING_EVENT")
                .putExtra("title", "Breaking").putExtra("body", "News").putExtra("url", "https://example.org/a");
    }

    @Test
    public void messageBecomesANotificationThatOpensTheAppOnItsUrl() {
        List<Notification> shown = deliver(message());

        assertEquals(1, shown.size());
        Intent tap = shadowOf(shown.get(0).contentIntent).getSavedIntent();
        assertEquals(SplashActivity.class.getName(), tap.getComponent().getClassName());
        assertEquals("https://example.org/a", tap.getStringExtra("url"));
    }

    @Test
    public void messagesAreDroppedWhileNotificationsAreOff() {
        FirstRunPrefs.setNotificationsEnabled(TestApp.context(), false);

        assertTrue(deliver(message()).isEmpty());
    }

    @Test
    public void newTokenSubscribesOnlyWhileNotificationsAreOn() {
        Intent token = new Intent(FirebaseMessagingService.ACTION_NEW_TOKEN).putExtra("token", "t");
        // Unsubscribing first makes the first assertion depend only on the token delivered while
        // notifications are off.
        FirebaseMessaging.getInstance().unsubscribeFromTopic("com.gazeteleri");
        FirstRunPrefs.setNotificationsEnabled(TestApp.context(), false);
        deliver(token);
        assertFalse(TestApp.subscribedToTheAppTopic());

        FirstRunPrefs.setNotificationsEnabled(TestApp.context(), true);
        deliver(token);
        assertTrue(TestApp.subscribedToTheAppTopic());
    }
}
