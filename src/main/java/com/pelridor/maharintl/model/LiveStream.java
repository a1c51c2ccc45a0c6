/*
 * The fetchLiveStream reply, holding only the streaming_url string.
 */
package com.pelridor.maharintl.model;

import com.google.gson.annotations.SerializedName;

public class LiveStream {
    @SerializedName("streaming_url")
    public String streamingUrl;
}
