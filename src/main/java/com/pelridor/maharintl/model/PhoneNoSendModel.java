package com.pelridor.maharintl.model;

import com.google.gson.annotations.SerializedName;

/**
 * Response to a phone-number submission. Only precode has a getter.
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

    /**
     * Reports error and message, which have no getters.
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
