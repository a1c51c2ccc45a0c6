// Stand-in for Firebase Instance ID (pre-2019 API): the token service is not rebuilt; lets the app's
// code run. The token is made once per install (a random UUID) and kept in SharedPreferences.
package com.google.firebase.iid;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class FirebaseInstanceId {

    private static FirebaseInstanceId instance;

    private final SharedPreferences preferences;

    private FirebaseInstanceId(Context context) {
        preferences = context.getSharedPreferences("com.google.android.gms.appid", Context.MODE_PRIVATE);
    }

    /** The real SDK finds the app from its init provider; here the running application is used. */
    public static synchronized FirebaseInstanceId getInstance() {
        if (instance == null) {
            try {
                Context context = (Context) Class.forName("android.app.ActivityThread")
                        .getMethod("currentApplication").invoke(null);
                instance = new FirebaseInstanceId(context);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("No running application", e);
            }
        }
        return instance;
    }

    public synchronized String getToken() {
        String token = preferences.getString("token", null);
        if (token == null) {
            // Made at once, so never null; the real call may return null until fetched.
            token = UUID.randomUUID().toString();
            preferences.edit().putString("token", token).apply();
        }
        return token;
    }
}
