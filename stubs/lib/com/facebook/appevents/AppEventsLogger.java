// Stand-in for the Facebook SDK 4.x (App Events): Facebook's analytics service is not rebuilt; lets the
// app's code run. Events are written to Logcat and kept in FacebookStandIn.getLoggedEvents() for tests.
package com.facebook.appevents;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.facebook.testing.FacebookStandIn;

public class AppEventsLogger {

    private AppEventsLogger() {
    }

    public static AppEventsLogger newLogger(Context context) {
        return new AppEventsLogger();
    }

    public static void activateApp(Context context) {
        Log.d("AppEventsLogger", "activateApp");
    }

    public void logEvent(String eventName) {
        logEvent(eventName, null);
    }

    public void logEvent(String eventName, Bundle parameters) {
        Log.d("AppEventsLogger", "event: " + eventName + (parameters == null ? "" : " " + parameters));
        FacebookStandIn.recordEvent(eventName, parameters);
    }
}
