/*
 * Gson model with message, error and status strings. message and status have getters, and toString
 * prints all three under the label ResponseSS.
 */
package com.pelridor.maharintl.model;

import com.google.gson.annotations.SerializedName;

public class StatusResponse{

    @SerializedName("message")
    private String message;

    @SerializedName("error")
    private String error;

    @SerializedName("status")
    private String status;

    public String getMessage() {
        return message;
    }

    public String getStatus() {
        return status;
    }

    @Override
    public String toString(){
        return "ResponseSS{"+
                "error = '" + error + '\'' +
                ",message = '" + message + '\'' +
                ",status = '" + status + '\'' +
                "}";
        }
}
