/*
 * Gson model for the registerUser response. An error key sits beside id, sessionToken, username
 * and avatar, and a missing id leaves the int at 0.
 */
package com.pelridor.maharintl.model;

import com.google.gson.annotations.SerializedName;

public class LoginResponse {

    @SerializedName("id")
    public int id;

    @SerializedName("sessionToken")
    public String sessionToken;

    @SerializedName("username")
    public String username;

    @SerializedName("avatar")
    public String avatar;

    @SerializedName("error")
    public String error;
}
