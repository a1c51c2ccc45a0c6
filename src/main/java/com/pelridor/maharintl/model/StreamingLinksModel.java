/*
 * Decodes the processTransaction reply: a rel and href pair, a default streaming link with low,
 * medium and high variants, and an expiry. All are strings, left null when their keys are absent.
 */
package com.pelridor.maharintl.model;

import com.google.gson.annotations.SerializedName;

public class StreamingLinksModel {
    @SerializedName("rel")
    public String rel;

    @SerializedName("href")
    public String href;

    @SerializedName("streaming_low_link")
    public String streamingLowLink;
    @SerializedName("streaming_medium_link")
    public String streamingMediumLink;
    @SerializedName("streaming_hight_link")
    public String streamingHighLink;
    @SerializedName("streaming_link")
    public String streamingLink;
    @SerializedName("expire_date")
    public String expireDate;
}
