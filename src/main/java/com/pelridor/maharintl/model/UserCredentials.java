/*
 * The loginInternationalJson reply: a session token, the user id as a string, and a username.
 */
package com.pelridor.maharintl.model;

import com.google.gson.annotations.SerializedName;

public class UserCredentials {
    @SerializedName("sessionToken")
    public String sessionToken;
    
    @SerializedName("user_id")
    public String userId;
    
    @SerializedName("username")
    public String username;
}
