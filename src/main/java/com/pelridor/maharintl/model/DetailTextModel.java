/*
 * Gson model for fetchAbout: the detail text in two languages under detail_my and detail_en.
 */
package com.pelridor.maharintl.model;

import com.google.gson.annotations.SerializedName;

public class DetailTextModel {

    @SerializedName("detail_my")
    public String detailMy;

    @SerializedName("detail_en")
    public String detailEn;

}
