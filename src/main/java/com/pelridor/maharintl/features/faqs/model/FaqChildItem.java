/*
 * Value holder for one child row's title and description; only the title is set by the
 * constructor.
 */
package com.pelridor.maharintl.features.faqs.model;

public class FaqChildItem {
    private String title;
    private String description;

    public FaqChildItem(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }
}
