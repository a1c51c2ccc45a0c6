/*
 * Holds a category row's title and subtitle views together with the ContentCategory they show. The
 * constructor takes the title, then the subtitle, then the category.
 */
package com.pelridor.maharintl.model;

import android.widget.TextView;

public class CategoryViewHolder {

    public TextView titleView;
    public ContentCategory category;
    public TextView subtitleView;

    public CategoryViewHolder(TextView titleView, TextView subtitleView, ContentCategory category) {
        this.titleView = titleView;
        this.category = category;
        this.subtitleView = subtitleView;
    }
}
