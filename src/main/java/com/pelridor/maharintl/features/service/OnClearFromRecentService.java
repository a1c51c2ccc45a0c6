package com.pelridor.maharintl.features.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

/**
 * Started by SplashActivity so the app hears when its task is swiped away from the recent apps;
 * it then stops itself. It is not restarted by the system.
 */
public class OnClearFromRecentService extends Service {

    private final String logTag = "ClearFromRecentService";

    @Override
    public IBinder onBind(Intent intent) {
        // Start-only service; binding is not supported.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.i(logTag, "started");
        // Not sticky: if the process is killed, the service is not recreated.
        return START_NOT_STICKY;
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        Log.i(logTag, "task removed");
        stopSelf();
    }
}
