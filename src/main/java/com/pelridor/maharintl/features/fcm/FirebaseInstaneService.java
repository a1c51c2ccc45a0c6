package com.pelridor.maharintl.features.fcm;

import android.util.Log;

import com.pelridor.maharintl.preferences.AppPreferences;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

/**
 * On each token refresh, the current instance token is written to AppPreferences through setDeviceToken;
 * nothing is sent over the network here.
 */
public class FirebaseInstaneService extends FirebaseInstanceIdService {
    AppPreferences preferences;
    @Override
    public void onTokenRefresh() {
        String recent_token= FirebaseInstanceId.getInstance().getToken();
        Log.i("myFirebaseServieId","Refreshed token");
        preferences=new AppPreferences(this);
        preferences.setDeviceToken(recent_token);
    }
}
