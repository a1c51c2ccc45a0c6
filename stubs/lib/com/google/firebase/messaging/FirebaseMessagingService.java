// Stand-in for Firebase Cloud Messaging (com.google.firebase:firebase-messaging): push delivery is not
// rebuilt; lets the app's code run. No push arrives here; when the service is started with an Intent
// shaped like an FCM delivery (extras: "from", "google.message_id", data keys, "gcm.notification.*"),
// onMessageReceived runs with it on a background thread, as with the real service.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class FirebaseMessagingService extends Service {

    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    public void onMessageReceived(RemoteMessage remoteMessage) {
    }

    @Override
    public final int onStartCommand(Intent intent, int flags, int startId) {
        final Bundle extras = intent == null ? null : intent.getExtras();
        executor.execute(() -> {
            // Any Intent with extras counts as a message; the real service checks its action.
            if (extras != null) {
                onMessageReceived(new RemoteMessage(extras));
            }
            stopSelf(startId);
        });
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        executor.shutdown();
        super.onDestroy();
    }
}
