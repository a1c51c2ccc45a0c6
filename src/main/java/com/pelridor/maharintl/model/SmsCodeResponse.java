/*
 * Gson model for the confirmSmsCode response. Its five values are all strings, and each stays null
 * when its key is absent, so callers that read error, status or confirmToken must allow for null.
 */
package com.pelridor.maharintl.model;

import com.google.gson.annotations.SerializedName;

/**
 * Result of SMS code confirmation. Only confirmToken, status, transactionId and error have getters.
 */
public class SmsCodeResponse {


    @SerializedName("error")
    private String error;

    @SerializedName("status")
    private String status;

    @SerializedName("download_url")
    private String downloadUrl;

    @SerializedName("transaction_id")
    private String transactionId;

    @SerializedName("confirm_token")
    private String confirmToken;


    public String getConfirmToken() {
        return confirmToken;
    }

    public String getStatus() {
        return status;
    }

    public String getTransactionId() {
        return transactionId;
    }

    public String getError() {
        return error;
    }

    /**
     * Prints only download_url and error. It is the one way to see downloadUrl, which has no
     * getter.
     */
    @Override
    public String toString() {
        return "SmsCodeResponse{" +
                "download_url = '" + downloadUrl + '\'' +
                ",error = '" + error + '\'' +
                "}";
    }
}
