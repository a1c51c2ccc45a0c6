/*
 * Gson model for one fetchPromoImages entry, with every value kept as a string. Getters exist for
 * imageUrl, id and showDetail. description is readable only through toString.
 */
package com.pelridor.maharintl.model;

import com.google.gson.annotations.SerializedName;

public class PromoteModel {

    @SerializedName("description")
    private String description;

    @SerializedName("id")
    private String id;

    @SerializedName("show_detail")
    private String showDetail;

    @SerializedName("image_url")
    private String imageUrl;

    public String getImageUrl() {
        return imageUrl;
    }

    public String getId() {
        return id;
    }

    public String getShowDetail() {
        return showDetail;
    }

    @Override
    public String toString(){
        return "PromoteModel{"+
                "image_url = '" + imageUrl + '\'' +
                ",description = '" + description + '\'' +
                ",id = '" + id + '\'' +
                "}";
        }

}
