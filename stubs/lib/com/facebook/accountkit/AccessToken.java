// Stand-in for Facebook Account Kit: the service is not rebuilt; lets the app's code run.
package com.facebook.accountkit;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Holds only a token and an account id; the real Account Kit token also carries an application id
 * and refresh data.
 */
public final class AccessToken implements Parcelable {

    private final String token;
    private final String accountId;

    AccessToken(String token, String accountId) {
        this.token = token;
        this.accountId = accountId;
    }

    public String getToken() {
        return token;
    }

    public String getAccountId() {
        return accountId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(token);
        dest.writeString(accountId);
    }

    public static final Creator<AccessToken> CREATOR = new Creator<AccessToken>() {
        @Override
        public AccessToken createFromParcel(Parcel source) {
            return new AccessToken(source.readString(), source.readString());
        }

        @Override
        public AccessToken[] newArray(int size) {
            return new AccessToken[size];
        }
    };
}
