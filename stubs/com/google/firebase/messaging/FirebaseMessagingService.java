// Stand-in for Firebase Cloud Messaging's service, which Maven Central does not serve. The system
// starts it with a message's data as extras, or with a new token; by default a message becomes a
// notification whose tap opens the app's launcher activity with that data as extras.
package com.google.firebase.messaging;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;

import java.util.Map;

public class FirebaseMessagingService extends Service {

    public static final String ACTION_NEW_TOKEN = "com.google.firebase.messaging.NEW_TOKEN";
    private static final String CHANNEL_ID = "messages";
    private static int nextNotificationId = 1;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && ACTION_NEW_TOKEN.equals(intent.getAction())) {
            onNewToken(intent.getStringExtra("token"));
        } else if (intent != null && intent.getExtras() != null) {
            onMessageReceived(new RemoteMessage(intent.getExtras()));
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    /**
     * Unlike Firebase, whose base onMessageReceived does nothing, this stub posts a notification
     * built from the data's title and body. Each notification gets a new id and request code, so
     * earlier notifications keep their own extras.
     */
    public void onMessageReceived(RemoteMessage message) {
        Intent open = getPackageManager().getLaunchIntentForPackage(getPackageName());
        for (Map.Entry<String, String> entry : message.getData().entrySet()) {
            open.putExtra(entry.getKey(), entry.getValue());
        }
        int id = nextNotificationId++;
        PendingIntent tap = PendingIntent.getActivity(this, id, open,
                PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= 26) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    getApplicationInfo().loadLabel(getPackageManager()), NotificationManager.IMPORTANCE_DEFAULT));
        }
        manager.notify(id, new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(android.R.drawable.stat_notify_chat)
                .setContentTitle(message.getData().get("title"))
                .setContentText(message.getData().get("body"))
                .setContentIntent(tap)
                .setAutoCancel(true)
                .build());
    }

    public void onNewToken(String token) {
    }
}
