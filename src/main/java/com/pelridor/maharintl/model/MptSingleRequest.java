/*
 * Gson model returned by requestPackageContent, requestDownloadLink and fetchSingleStream. It uses
 * the same keys as MptResponse but is a separate class. Getters cover the streaming link, download
 * link, expiry, content id, titleMy and thumbnail. titleEn and id are readable only through
 * toString.
 */
package com.pelridor.maharintl.model;

import com.google.gson.annotations.SerializedName;

public class MptSingleRequest {

    @SerializedName("streaming_link")
    private String streamingLink;

    @SerializedName("download_link")
    private String downloadLink;

    @SerializedName("expire_date")
    private String expireDate;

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

    public String getStreamingLink() {
        return streamingLink;
    }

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

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    /**
     * Prints all eight fields in single quotes. A missing content_id or id shows as '0', and a
     * missing string shows as 'null'.
     */
    @Override
    public String toString(){
        return "MptSingleRequest{"+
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
