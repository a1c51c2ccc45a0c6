/*
 * Gson model for one fetchBackgroundImages entry: an image URL under image_url and its description
 * text.
 */
package com.pelridor.maharintl.model;

import com.google.gson.annotations.SerializedName;

public class ImageDescription {

    @SerializedName("image_url")
    public String imageUrl;

    @SerializedName("description")
    public String description;

}
