/*
 * Handles Firebase Cloud Messaging callbacks. Incoming messages go on to the default handling, and
 * a new token triggers a resubscription to the app's topic, but both happen only while the user's
 * notification preference is on.
 */
package com.sybelix;

import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import prefs.FirstRunPrefs;

public class MessageService extends FirebaseMessagingService {

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        if (FirstRunPrefs.isNotificationsEnabled(this)) {
            super.onMessageReceived(remoteMessage);
        }
    }

    @Override
    public void onNewToken(String token) {
        if (FirstRunPrefs.isNotificationsEnabled(this)) {
            FirebaseMessaging.getInstance().subscribeToTopic("com.gazeteleri");
        }
    }
}
