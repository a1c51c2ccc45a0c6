/*
 * Gson model for one fetchUserPurchases entry: expiry date, content id, titles in two languages,
 * its own id and the thumbnail. contentId and id are ints, so a missing key leaves them at 0,
 * while missing strings stay null. Every field except id has a getter.
 */
package com.pelridor.maharintl.model;

import com.google.gson.annotations.SerializedName;

public class UserPurchaseModel{

    @SerializedName("expire_date")
    private String expireDate;

    @SerializedName("content_id")
    private int contentId;

    @SerializedName("title_my")
    private String titleMy;

    @SerializedName("title_en")
    private String titleEn;

    @SerializedName("id")
    private int id;

    @SerializedName("thumbnail_url")
    private String thumbnailUrl;

    public String getExpireDate() {
        return expireDate;
    }

    public int getContentId() {
        return contentId;
    }

    public String getTitleMy() {
        return titleMy;
    }

    public String getTitleEn() {
        return titleEn;
    }


    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    /**
     * Prints all six fields in single quotes, ints included. A purchase with content id 7 and no
     * expiry shows content_id = '7' and expire_date = 'null'.
     */
    @Override
    public String toString(){
        return "UserPurchaseModel{"+
                "expire_date = '" + expireDate + '\'' +
                ",content_id = '" + contentId + '\'' +
                ",title_my = '" + titleMy + '\'' +
                ",title_en = '" + titleEn + '\'' +
                ",id = '" + id + '\'' +
                ",thumbnail_url = '" + thumbnailUrl + '\'' +
                "}";
        }
}
