/*
 * Gson model for the uploadImage response. It holds the single image key, which is null if absent.
 */
package com.pelridor.maharintl.model;

import com.google.gson.annotations.SerializedName;

public class ImageResponse {

    @SerializedName("image")
    public String image;
}
