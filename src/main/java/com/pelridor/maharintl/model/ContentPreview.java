/*
 * Gson model for fetchActorContents items. id is a String here, and the thumbnail_url key is
 * stored in imageUrl.
 */
package com.pelridor.maharintl.model;

import com.google.gson.annotations.SerializedName;

public class ContentPreview {

    @SerializedName("id")
    public String id;

    @SerializedName("title_my")
    public String titleMy;

    @SerializedName("title_en")
    public String titleEn;

    @SerializedName("thumbnail_url")
    public String imageUrl;

}
