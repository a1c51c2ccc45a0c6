/*
 * Gson model for one fetchPackageList entry. price and days stay strings, the names come from name
 * and name_mm, the detail text in two languages comes from detail_en and detail_my, and id is an
 * int. The JSON keys must match these names exactly: the name uses the suffix mm while the detail
 * uses my, so renaming either one silently leaves its field null.
 */
package com.pelridor.maharintl.model;

import com.google.gson.annotations.SerializedName;

public class PackageModel{

    @SerializedName("detail_en")
    private String detailEn;

    @SerializedName("price")
    private String price;

    @SerializedName("name_mm")
    private String nameMm;

    @SerializedName("name")
    private String name;

    @SerializedName("days")
    private String days;

    @SerializedName("id")
    private int id;

    @SerializedName("detail_my")
    private String detailMy;

    public String getDetailEn() {
        return detailEn;
    }

    public String getPrice() {
        return price;
    }

    public String getName() {
        return name;
    }

    public String getNameMm() {
        return nameMm;
    }

    public String getDays() {
        return days;
    }

    public int getId() {
        return id;
    }

    public String getDetailMy() {
        return detailMy;
    }

    /**
     * Wraps each printed value in single quotes. price and days appear exactly as the server sent
     * them, since they are never parsed as numbers.
     */
    @Override
    public String toString(){
        return "PackageModel{"+
                "detail_en = '" + detailEn + '\'' +
                ",price = '" + price + '\'' +
                ",name = '" + name + '\'' +
                ",days = '" + days + '\'' +
                ",id = '" + id + '\'' +
                ",detail_my = '" + detailMy + '\'' +
                "}";
        }
}
