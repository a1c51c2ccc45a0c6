/*
 * Gson model for fetchRelatedContents items. Its keys match ContentBrief's, but it is a separate
 * class, so changing one leaves the other as it is.
 */
package com.pelridor.maharintl.model;

import com.google.gson.annotations.SerializedName;

public class ContentListItem {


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
}
