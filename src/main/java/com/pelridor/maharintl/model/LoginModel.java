/*
 * Gson target shared by loginWithEmail and fetchMe: the user id, session token, profile fields,
 * subscription state and an error string all decode from one JSON object. Any of these fields is
 * left null, or 0 for id, when its key is absent from the reply.
 */
package com.pelridor.maharintl.model;

import com.google.gson.annotations.SerializedName;

public class LoginModel {
    @SerializedName("id")
    public int id;
    @SerializedName("createdAt")
    public String createdAt;
    @SerializedName("sessionToken")
    public String sessionToken;
    @SerializedName("username")
    public String username;
    @SerializedName("avatar")
    public String avatar;
    @SerializedName("error")
    public String error;
    @SerializedName("expire_date")
    public String expireDate;
    @SerializedName("user_type")
    public String userType;
    @SerializedName("phone_no")
    public String phoneNumber;
    @SerializedName("subscribe_active")
    public String subscribeActive;
    @SerializedName("user_no")
    public String userNo;

    /**
     * Prints every field, sessionToken included, in declaration order. id is printed without
     * quotes because it is an int.
     */
    @Override
    public String toString() {
        return "LoginModel{" +
                "id=" + id +
                ", createdAt='" + createdAt + '\'' +
                ", sessionToken='" + sessionToken + '\'' +
                ", username='" + username + '\'' +
                ", avatar='" + avatar + '\'' +
                ", error='" + error + '\'' +
                ", expireDate='" + expireDate + '\'' +
                ", userType='" + userType + '\'' +
                ", phoneNumber='" + phoneNumber + '\'' +
                ", subscribeActive='" + subscribeActive + '\'' +
                ", userNo='" + userNo + '\'' +
                '}';
    }
}
