// Stand-in for Firebase Instance ID (com.google.firebase:firebase-iid, pre-2019 API): the token service
// is not rebuilt; lets the app's code run. When the service is started, onTokenRefresh runs on a
// background thread, as with the real service.
package com.google.firebase.iid;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseInstanceIdService extends Service {

    public void onTokenRefresh() {
    }

    @Override
    public final int onStartCommand(Intent intent, int flags, int startId) {
        new Thread(() -> {
            onTokenRefresh();
            stopSelf(startId);
        }, "FirebaseInstanceIdService").start();
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
