package com.pelridor.maharintl.utils.banner;

/**
 * One banner page: an image (a URL, or a local resource when imageRes is set), its title and the
 * exclusive and free flags shown as badges.
 */
public class BannerItem {
    public String imageUrl;
    /**
     * A local drawable; 0 means none, and the image URL is used.
     */
    public int imageRes;
    public String title;
    public String exclusive;
    public String free;

    /**
     * imageRes is not set here, so it stays 0 and the image URL is used until a drawable is
     * assigned.
     */
    public BannerItem(String imageUrl, String title, String exclusive, String free) {
        this.imageUrl = imageUrl;
        this.title = title;
        this.exclusive = exclusive;
        this.free = free;
    }
}
