// Stand-in for the Facebook SDK 4.x: the Graph API is not rebuilt; lets the app's code run.
// A "me" request answers, on the main thread, with the profile a test set through
// com.facebook.testing.FacebookStandIn.setMeResponse, or else with an error response and a null object.
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.facebook.testing.FacebookStandIn;

import org.json.JSONObject;

public class GraphRequest {

    public interface GraphJSONObjectCallback {
        void onCompleted(JSONObject object, GraphResponse response);
    }

    private final AccessToken accessToken;
    private final GraphJSONObjectCallback callback;
    private Bundle parameters = new Bundle();

    private GraphRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        this.accessToken = accessToken;
        this.callback = callback;
    }

    public static GraphRequest newMeRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        return new GraphRequest(accessToken, callback);
    }

    public final void setParameters(Bundle parameters) {
        this.parameters = parameters;
    }

    public final Bundle getParameters() {
        return parameters;
    }

    /**
     * Ignores the parameters and returns nothing, unlike the real method, which returns a
     * GraphRequestAsyncTask.
     */
    public final void executeAsync() {
        new Handler(Looper.getMainLooper()).post(() -> {
            JSONObject me = accessToken == null ? null : FacebookStandIn.getMeResponse();
            GraphResponse response = me != null
                    ? new GraphResponse(me, null)
                    : new GraphResponse(null, "The Graph API is not available here");
            if (callback != null) {
                callback.onCompleted(me, response);
            }
        });
    }
}
