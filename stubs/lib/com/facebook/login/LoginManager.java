// Stand-in for the Facebook SDK 4.x (login): Facebook Login is not rebuilt; lets the app's code run.
// No sign-in screen can be shown here: a login reports onCancel to the registered callback, unless a
// test set the next result with com.facebook.testing.FacebookStandIn.setNextLogin, which is then
// reported through onSuccess and becomes the current access token. Results arrive on the main thread.
package com.facebook.login;

import android.os.Handler;
import android.os.Looper;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.testing.FacebookStandIn;

import java.util.Collection;

public class LoginManager {

    private static LoginManager instance;

    private FacebookCallback<LoginResult> callback;

    LoginManager() {
    }

    public static synchronized LoginManager getInstance() {
        if (instance == null) {
            instance = new LoginManager();
        }
        return instance;
    }

    /**
     * The CallbackManager is ignored here; the real SDK routes results through it from
     * onActivityResult.
     */
    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        this.callback = callback;
    }

    public void logInWithReadPermissions(android.app.Activity activity, Collection<String> permissions) {
        final FacebookCallback<LoginResult> target = callback;
        final LoginResult result = FacebookStandIn.takeNextLogin();
        new Handler(Looper.getMainLooper()).post(() -> {
            if (result != null) {
                AccessToken.setCurrentAccessToken(result.getAccessToken());
            }
            if (target == null) {
                return;
            }
            if (result != null) {
                target.onSuccess(result);
            } else {
                target.onCancel();
            }
        });
    }

    public void logOut() {
        AccessToken.setCurrentAccessToken(null);
    }
}
