package com.pelridor.maharintl.data.local.model;

/**
 * One streaming quality the user can pick, with the link that plays it.
 */
public class QualityOption {
    private String quality;
    private String link;

    /**
     * MovieDetails builds these only for non-empty links, named "Low", "Medium", "High" or "Auto".
     */
    public QualityOption(String quality, String link) {
        this.quality = quality;
        this.link = link;
    }

    public String getQuality() {
        return quality;
    }

    public String getLink() {
        return link;
    }
}
