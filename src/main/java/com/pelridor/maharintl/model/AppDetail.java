package com.pelridor.maharintl.model;

import com.google.gson.annotations.SerializedName;

/**
 * Two language versions of a detail text. It serves both the terms and the privacy endpoints.
 */
public class AppDetail {

    @SerializedName("detail_my")
    public String detailMy;

    @SerializedName("detail_en")
    public String detailEn;
}
