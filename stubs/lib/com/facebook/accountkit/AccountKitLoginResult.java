// Stand-in for Facebook Account Kit: the service is not rebuilt; lets the app's code run.
// The result the stand-in AccountKitActivity returns under RESULT_KEY.
package com.facebook.accountkit;

import android.os.Parcel;
import android.os.Parcelable;

public final class AccountKitLoginResult implements Parcelable {

    public static final String RESULT_KEY = "account_kit_log_in_result";

    private final AccessToken accessToken;
    private final String authorizationCode;
    private final AccountKitError error;
    private final boolean wasCancelled;

    AccountKitLoginResult(AccessToken accessToken, String authorizationCode, AccountKitError error,
                          boolean wasCancelled) {
        this.accessToken = accessToken;
        this.authorizationCode = authorizationCode;
        this.error = error;
        this.wasCancelled = wasCancelled;
    }

    /** Used by the stand-in AccountKitActivity: a login with this token, now AccountKit's current token. */
    public static AccountKitLoginResult succeeded(String token) {
        AccessToken accessToken = new AccessToken(token, null);
        // Unlike the real SDK, building this result is itself the login: it makes the token
        // AccountKit's current one, with a null account id where a real login gives the account's
        // id.
        AccountKit.setCurrentAccessToken(accessToken);
        return new AccountKitLoginResult(accessToken, null, null, false);
    }

    /** Used by the stand-in AccountKitActivity: a login the user did not finish. */
    public static AccountKitLoginResult cancelled() {
        return new AccountKitLoginResult(null, null, null, true);
    }

    public AccessToken getAccessToken() {
        return accessToken;
    }

    public String getAuthorizationCode() {
        return authorizationCode;
    }

    public AccountKitError getError() {
        return error;
    }

    public boolean wasCancelled() {
        return wasCancelled;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(accessToken, flags);
        dest.writeString(authorizationCode);
        dest.writeParcelable(error, flags);
        dest.writeInt(wasCancelled ? 1 : 0);
    }

    public static final Creator<AccountKitLoginResult> CREATOR = new Creator<AccountKitLoginResult>() {
        @Override
        public AccountKitLoginResult createFromParcel(Parcel source) {
            return new AccountKitLoginResult(
                    source.readParcelable(AccessToken.class.getClassLoader()),
                    source.readString(),
                    source.readParcelable(AccountKitError.class.getClassLoader()),
                    source.readInt() == 1);
        }

        @Override
        public AccountKitLoginResult[] newArray(int size) {
            return new AccountKitLoginResult[size];
        }
    };
}
