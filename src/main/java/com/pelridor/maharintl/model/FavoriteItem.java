/*
 * One entry of the fetchFavorites list: a numeric id, two title variants and a thumbnail URL.
 * Absent keys leave null, or 0 for id.
 */
package com.pelridor.maharintl.model;

import com.google.gson.annotations.SerializedName;

public class FavoriteItem {
    @SerializedName("id")
    public int id;
    @SerializedName("title_en")
    public String titleEn;
    @SerializedName("title_my")
    public String titleMy;
    @SerializedName("thumbnail_url")
    public String thumbnailUrl;
}
