/*
 * Decodes the logConnection reply into a creation time and an integer log id. The class has no
 * getters, so toString, which labels both values by their JSON keys, is the only way it shows
 * them.
 */
package com.pelridor.maharintl.model;

import com.google.gson.annotations.SerializedName;

public class LogModel {

    @SerializedName("createdAt")
    private String createdAt;

    @SerializedName("logID")
    private int logId;

    @Override
    public String toString() {
        return
                "LogModel{" +
                        "createdAt = '" + createdAt + '\'' +
                        ",logID = '" + logId + '\'' +
                        "}";
    }
}
