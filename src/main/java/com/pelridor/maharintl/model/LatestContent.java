/*
 * One fetchLatestContents entry: an int id, two title variants, a price as a string and a
 * thumbnail URL. Absent keys leave null, or 0 for id.
 */
package com.pelridor.maharintl.model;

import com.google.gson.annotations.SerializedName;

public class LatestContent {
    @SerializedName("id")
    public int id;
    @SerializedName("title_en")
    public String titleEn;
    @SerializedName("title_my")
    public String titleMy;
    @SerializedName("mm_price")
    public String mmPrice;
    @SerializedName("thumbnail_url")
    public String thumbnailUrl;
}
