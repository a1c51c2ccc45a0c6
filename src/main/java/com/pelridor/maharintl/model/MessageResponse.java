/*
 * Gson model for the changePassword response, carrying only the message key.
 */
package com.pelridor.maharintl.model;

import com.google.gson.annotations.SerializedName;

public class MessageResponse {

    @SerializedName("message")
    public String message;

}
