package com.pelridor.maharintl.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Tells what kind of connection the device has.
 */
public class ConnectionHelper {

    /**
     * 1 when connected over Wi-Fi, 0 otherwise (mobile data or no connection).
     */
    public static int getStatus(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing manager counts as no connection.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        // Only Wi-Fi gives 1; every other connection type gives 0.
        if (info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI) {
            return 1;
        }
        return 0;
    }
}
