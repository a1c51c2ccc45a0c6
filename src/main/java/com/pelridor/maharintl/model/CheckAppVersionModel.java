/*
 * Holds the version-check reply. Only the download URL, force flag and message have getters; id
 * and version can be read only through toString.
 */
package com.pelridor.maharintl.model;

import com.google.gson.annotations.SerializedName;

public class CheckAppVersionModel {

    @SerializedName("download_url")
    private String downloadUrl;

    /**
     * Starts as an empty string, so a reply without force_download still leaves a non-null value.
     * An explicit JSON null replaces it with null.
     */
    @SerializedName("force_download")
    private String forceDownload = "";

    @SerializedName("id")
    private int id;

    @SerializedName("message")
    private String message;

    @SerializedName("version")
    private String version;

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public String getForceDownload() {
        return forceDownload;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return
                "CheckAppVersionModel{" +
                        "download_url = '" + downloadUrl + '\'' +
                        ",force_download = '" + forceDownload + '\'' +
                        ",id = '" + id + '\'' +
                        ",message = '" + message + '\'' +
                        ",version = '" + version + '\'' +
                        "}";
    }
}
