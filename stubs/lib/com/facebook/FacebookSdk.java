// Stand-in for the Facebook SDK 4.x (com.facebook:facebook-android-sdk): Facebook's service is not rebuilt;
// lets the app's code run. Keeps the application context and the debug settings the app sets.
package com.facebook;

import android.content.Context;
import android.util.Log;

import java.util.EnumSet;
import java.util.Set;

public final class FacebookSdk {

    private static Context applicationContext;
    private static boolean debugEnabled;
    private static final Set<LoggingBehavior> loggingBehaviors = EnumSet.noneOf(LoggingBehavior.class);

    private FacebookSdk() {
    }

    public static synchronized void sdkInitialize(Context context) {
        applicationContext = context.getApplicationContext();
    }

    public static synchronized boolean isInitialized() {
        return applicationContext != null;
    }

    /**
     * The real SDK initialises itself from a content provider at process start; here the context is
     * taken from the running application when sdkInitialize has not been called yet.
     */
    public static synchronized Context getApplicationContext() {
        if (applicationContext == null) {
            try {
                applicationContext = (Context) Class.forName("android.app.ActivityThread")
                        .getMethod("currentApplication").invoke(null);
            } catch (ReflectiveOperationException e) {
                throw new FacebookException("The SDK has not been initialized");
            }
        }
        return applicationContext;
    }

    public static synchronized void setIsDebugEnabled(boolean enabled) {
        debugEnabled = enabled;
    }

    public static synchronized void addLoggingBehavior(LoggingBehavior behavior) {
        loggingBehaviors.add(behavior);
    }

    /** Logs through Logcat when debugging is on and the behaviour was added. */
    static synchronized void log(LoggingBehavior behavior, String message) {
        if (debugEnabled && loggingBehaviors.contains(behavior)) {
            Log.d("FacebookSDK", message);
        }
    }
}
