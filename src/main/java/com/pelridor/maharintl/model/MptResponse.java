/*
 * Gson model for one fetchMptResponses entry: download and streaming links, expiry date, content
 * id, two titles, thumbnail, and its own id. The fields are private and read through getters.
 * streamingLink has no getter and appears only in toString.
 */
package com.pelridor.maharintl.model;

import com.google.gson.annotations.SerializedName;

public class MptResponse{

    @SerializedName("download_link")
    private String downloadLink;

    @SerializedName("expire_date")
    private String expireDate;

    /**
     * Both contentId and id are ints, so a missing key leaves either one at 0.
     */
    @SerializedName("content_id")
    private int contentId;

    @SerializedName("title_my")
    private String titleMy;

    @SerializedName("title_en")
    private String titleEn;

    @SerializedName("thumbnail_url")
    private String thumbnailUrl;

    @SerializedName("id")
    private int id;

    @SerializedName("streaming_link")
    private String streamingLink;

    public String getDownloadLink() {
       return downloadLink;
    }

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

    public int getId() {
        return id;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    /**
     * Prints all eight fields, putting even the ints in single quotes, for example content_id =
     * '12'. A null string field prints as null inside the quotes.
     */
    @Override
    public String toString(){
        return "MptResponseModel{"+
                "streaming_link = '" + streamingLink + '\'' +
                ",download_link = '" + downloadLink + '\'' +
                ",expire_date = '" + expireDate + '\'' +
                ",content_id = '" + contentId + '\'' +
                ",title_my = '" + titleMy + '\'' +
                ",title_en = '" + titleEn + '\'' +
                ",id = '" + id + '\'' +
                ",thumbnail_url = '" + thumbnailUrl + '\'' +
                "}";
        }
}
