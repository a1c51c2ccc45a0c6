/*
 * Holds the purchaseInternational reply. Gson fills the private fields by reflection, and the
 * getters expose the streaming link, download link and expiry date, each null when its key is
 * absent.
 */
package com.pelridor.maharintl.model;

import com.google.gson.annotations.SerializedName;

public class InternationalPurchaseModel {

    @SerializedName("streaming_link")
    private String streamingLink;

    @SerializedName("download_link")
    private String downloadLink;

    @SerializedName("expire_date")
    private String expireDate;

    public String getStreamingLink() {
        return streamingLink;
    }

    public String getDownloadLink() {
        return downloadLink;
    }

    public String getExpireDate() {
        return expireDate;
    }

    /**
     * Labels each value with its JSON key name, not its Java field name.
     */
    @Override
    public String toString() {
        return
                "InternationalPurchaseModel{" +
                        "streaming_link = '" + streamingLink + '\'' +
                        ",download_link = '" + downloadLink + '\'' +
                        ",expire_date = '" + expireDate + '\'' +
                        "}";
    }
}
