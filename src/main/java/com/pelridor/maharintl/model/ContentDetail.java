/*
 * Gson target for one content item's full detail: _en and _my titles and descriptions, trailer and
 * thumbnail URLs, prices, flags and counts as strings, plus nested category, actor and director
 * lists.
 */
package com.pelridor.maharintl.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ContentDetail {
    /**
     * The nested types are static, so Gson can create them without an enclosing ContentDetail
     * instance.
     */
    public static class Category {
        @SerializedName("name_en")
        public String nameEn;
    }

    public static class Actor {
        @SerializedName("id")
        public int id;
        @SerializedName("name_en")
        public String nameEn;
        @SerializedName("name_my")
        public String nameMy;
    }

    public static class Director {
        @SerializedName("id")
        public int id;
        @SerializedName("name_en")
        public String nameEn;
        @SerializedName("name_my")
        public String nameMy;
    }

    @SerializedName("id")
    public int id;
    @SerializedName("title_en")
    public String titleEn;
    @SerializedName("title_my")
    public String titleMy;
    @SerializedName("description_en")
    public String descriptionEn;
    @SerializedName("description_my")
    public String descriptionMy;
    @SerializedName("trailer_url")
    public String trailerUrl;
    @SerializedName("thumbnail_url")
    public String thumbnailUrl;
    @SerializedName("categories")
    public List<Category> categories;
    /**
     * The JSON keys actor and director are singular but hold arrays. An absent key leaves the list
     * null, not empty.
     */
    @SerializedName("actor")
    public List<Actor> actors;
    @SerializedName("director")
    public List<Director> directors;
    @SerializedName("mm_price")
    public String mmPrice;
    @SerializedName("old_price")
    public String oldPrice;
    @SerializedName("exclusive")
    public String exclusive;
    /**
     * Declared as List<Object>, so Gson fills it with generic values: JSON objects become maps and
     * numbers become Double.
     */
    @SerializedName("adv_banner")
    public List<Object> advBanner;
    @SerializedName("view_count")
    public String viewCount;
    @SerializedName("user_favorite")
    public String userFavorite;
}
