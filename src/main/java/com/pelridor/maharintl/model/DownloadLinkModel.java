/*
 * Decodes the transaction-success reply and keeps only its download_link value.
 */
package com.pelridor.maharintl.model;

import com.google.gson.annotations.SerializedName;

public class DownloadLinkModel {
    @SerializedName("download_link")
    public String downloadLink;
}
