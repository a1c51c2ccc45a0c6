package com.pelridor.maharintl.model;

import com.google.gson.annotations.SerializedName;

/**
 * Response to a phone-number submission. Only precode and error have getters.
 */
public class PhoneNoSendModel {


    @SerializedName("precode")
    private String precode;

    @SerializedName("message")
    private String message;

    @SerializedName("error")
    private String error;

    public String getPrecode() {
        return precode;
    }

    public String getError() {
        return error;
    }

    /**
     * Reports error and message; message has no getter.
     */
    @Override
    public String toString() {
        return "PhoneNoSendModel{" +
                "precode = '" + precode + '\'' +
                ",error = '" + error + '\'' +
                ",message = '" + message + '\'' +
                "}";
    }
}
