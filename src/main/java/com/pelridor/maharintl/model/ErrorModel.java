/*
 * Reads the error_message key from a JSON reply and exposes it through a getter and a one-field
 * toString.
 */
package com.pelridor.maharintl.model;

import com.google.gson.annotations.SerializedName;

public class ErrorModel {

    @SerializedName("error_message")
    private String errorMessage;

    public String getErrorMessage() {
        return errorMessage;
    }


    @Override
    public String toString() {
        return
                "ErrorModel{" +
                        "error_message = '" + errorMessage + '\'' +
                        "}";
    }
}
