/*
 * Gson model for one fetchCategories entry: an int id plus names under name_my and name_en, which
 * stay null when absent.
 */
package com.pelridor.maharintl.model;

import com.google.gson.annotations.SerializedName;

public class LocalizedName{

    @SerializedName("id")
    public int id;

    @SerializedName("name_my")
    public String nameMy;

    @SerializedName("name_en")
    public String nameEn;

}
