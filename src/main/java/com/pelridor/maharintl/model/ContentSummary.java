/*
 * Gson model for the paged lists and for ContentCategory.content. id is a String, unlike
 * ContentItem's int, and mmPrice and exclusive are strings too.
 */
package com.pelridor.maharintl.model;

import com.google.gson.annotations.SerializedName;

public class ContentSummary {

    @SerializedName("id")
    public String id;

    @SerializedName("title_my")
    public String titleMy;

    @SerializedName("title_en")
    public String titleEn;

    @SerializedName("mm_price")
    public String mmPrice;

    @SerializedName("thumbnail_url")
    public String thumbnailUrl;

    @SerializedName("exclusive")
    public String exclusive;

}
