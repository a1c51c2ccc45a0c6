package com.pelridor.maharintl.model;

import com.google.gson.annotations.SerializedName;

/**
 * Here the JSON key content_id maps to contentId, and hero_url maps to imageUrl.
 */
public class HeroPromotion {

    @SerializedName("content_id")
    public String contentId;

    @SerializedName("hero_url")
    public String imageUrl;

    @SerializedName("price")
    public String price;

    @SerializedName("exclusive")
    public String exclusive;



}
