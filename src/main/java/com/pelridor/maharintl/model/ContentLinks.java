/*
 * Receives the checkTransaction reply: a download link, a default streaming link with low, medium
 * and high variants, and an expiry string.
 */
package com.pelridor.maharintl.model;

import com.google.gson.annotations.SerializedName;

public class ContentLinks {
    @SerializedName("download_link")
    public String downloadLink;
    @SerializedName("streaming_link")
    public String streamingLink;
    @SerializedName("streaming_low_link")
    public String streamingLowLink;
    @SerializedName("streaming_medium_link")
    public String streamingMediumLink;
    @SerializedName("streaming_hight_link")
    public String streamingHighLink;
    @SerializedName("expire_date")
    public String expireDate;
}
