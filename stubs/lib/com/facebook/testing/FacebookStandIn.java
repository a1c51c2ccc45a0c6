// Stand-in control for the Facebook SDK and Account Kit stand-ins (not part of the real SDKs): only a
// test calls its setters, to let the app's own success paths run. Without them, a Facebook login and
// an Account Kit login report "cancelled" and the Graph "me" request answers with an error.
package com.facebook.testing;

import android.os.Bundle;

import com.facebook.AccessToken;
import com.facebook.login.LoginResult;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class FacebookStandIn {

    private static LoginResult nextLogin;
    private static org.json.JSONObject meResponse;
    private static String nextAccountKitToken;
    private static final List<String> loggedEvents = new ArrayList<>();

    private FacebookStandIn() {
    }

    /** The next Facebook login succeeds with this token and user id. */
    public static synchronized void setNextLogin(String token, String userId) {
        nextLogin = new LoginResult(new AccessToken(token, "stand-in", userId),
                Collections.singleton("email"), Collections.<String>emptySet());
    }

    /** The profile that Graph "me" requests answer with. */
    public static synchronized void setMeResponse(org.json.JSONObject me) {
        meResponse = me;
    }

    /** The next Account Kit login succeeds with this token. */
    public static synchronized void setNextAccountKitToken(String token) {
        nextAccountKitToken = token;
    }

    /** Names of the app events logged so far, oldest first. */
    public static synchronized List<String> getLoggedEvents() {
        return new ArrayList<>(loggedEvents);
    }

    public static synchronized void reset() {
        nextLogin = null;
        meResponse = null;
        nextAccountKitToken = null;
        loggedEvents.clear();
        AccessToken.setCurrentAccessToken(null);
        com.facebook.accountkit.AccountKit.logOut();
    }

    public static synchronized LoginResult takeNextLogin() {
        LoginResult result = nextLogin;
        nextLogin = null;
        return result;
    }

    public static synchronized org.json.JSONObject getMeResponse() {
        return meResponse;
    }

    public static synchronized String takeNextAccountKitToken() {
        String token = nextAccountKitToken;
        nextAccountKitToken = null;
        return token;
    }

    public static synchronized void recordEvent(String eventName, Bundle parameters) {
        loggedEvents.add(eventName);
    }
}
