/*
 * Gson model for fetchCategoryContents and fetchCategoryContentsById items. It has the same fields
 * as ContentBrief plus exclusive, which is kept as a string, not a boolean.
 */
package com.pelridor.maharintl.model;

import com.google.gson.annotations.SerializedName;

public class ContentItem {

    @SerializedName("id")
    public int id;

    @SerializedName("title_my")
    public String titleMy;

    @SerializedName("title_en")
    public String titleEn;

    @SerializedName("thumbnail_url")
    public String thumbnailUrl;

    @SerializedName("mm_price")
    public String mmPrice;

    @SerializedName("exclusive")
    public String exclusive;

}
