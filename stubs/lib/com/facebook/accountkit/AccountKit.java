// Stand-in for Facebook Account Kit (com.facebook.android:account-kit-sdk): the service is not rebuilt
// (and was shut down in 2020); lets the app's code run. Holds the token of the last phone login.
package com.facebook.accountkit;

import android.content.Context;

public final class AccountKit {

    private static Context applicationContext;
    private static AccessToken currentAccessToken;

    private AccountKit() {
    }

    public static synchronized void initialize(Context context) {
        applicationContext = context.getApplicationContext();
    }

    public static synchronized boolean isInitialized() {
        return applicationContext != null;
    }

    public static synchronized AccessToken getCurrentAccessToken() {
        return currentAccessToken;
    }

    /** Set by the stand-in AccountKitActivity when a login succeeds. */
    static synchronized void setCurrentAccessToken(AccessToken accessToken) {
        currentAccessToken = accessToken;
    }

    public static void logOut() {
        setCurrentAccessToken(null);
    }
}
