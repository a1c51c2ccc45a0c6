// Stand-in for the Facebook SDK 4.x: Facebook's service is not rebuilt; lets the app's code run.
// The current token exists only after a login that a test set up (com.facebook.testing.FacebookStandIn).
package com.facebook;

public final class AccessToken {

    private static AccessToken currentAccessToken;

    private final String token;
    private final String applicationId;
    private final String userId;

    public AccessToken(String token, String applicationId, String userId) {
        this.token = token;
        this.applicationId = applicationId;
        this.userId = userId;
    }

    public static synchronized AccessToken getCurrentAccessToken() {
        return currentAccessToken;
    }

    public static synchronized void setCurrentAccessToken(AccessToken accessToken) {
        // Memory only here; the real SDK also persists the current token.
        currentAccessToken = accessToken;
        FacebookSdk.log(LoggingBehavior.INCLUDE_ACCESS_TOKENS,
                "current access token: " + (accessToken == null ? null : accessToken.token));
    }

    public String getToken() {
        return token;
    }

    public String getApplicationId() {
        return applicationId;
    }

    public String getUserId() {
        return userId;
    }
}
