/*
 * Gson model for one fetchPlayLists entry: an id, two titles, and a nested content list of
 * ContentSummary that stays null when the key is absent.
 */
package com.pelridor.maharintl.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ContentCategory {

    @SerializedName("id")
    public int id;

    @SerializedName("title_my")
    public String titleMy;

    @SerializedName("title_en")
    public String titleEn;

    @SerializedName("content")
    public List<ContentSummary> content;
}
