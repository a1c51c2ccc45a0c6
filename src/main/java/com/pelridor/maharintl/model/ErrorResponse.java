/*
 * Gson model for the disableDevice response. Gson fills message and error from keys of the same
 * name and leaves either null when absent.
 */
package com.pelridor.maharintl.model;

import com.google.gson.annotations.SerializedName;

public class ErrorResponse {

    @SerializedName("message")
    public String message;

    @SerializedName("error")
    public String error;

}
