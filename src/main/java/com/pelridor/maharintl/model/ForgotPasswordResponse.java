/*
 * The forgotPassword reply, with separate success and error strings. Either one stays null when
 * its key is absent.
 */
package com.pelridor.maharintl.model;

import com.google.gson.annotations.SerializedName;

public class ForgotPasswordResponse {
    @SerializedName("success")
    public String success;
    @SerializedName("error")
    public String error;
}
