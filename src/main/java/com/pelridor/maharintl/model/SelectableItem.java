/*
 * Holds a title, a subtitle and two flags. The constructor boxes sb into selected and hi into
 * visible, so both flags start non-null.
 */
package com.pelridor.maharintl.model;

public class SelectableItem {

    public SelectableItem(String t, String s, boolean sb, boolean hi) { title = t; subtitle = s; selected = sb; visible = hi; }

    String title, subtitle;
    Boolean selected, visible;

    public Boolean getVisible() {
        return visible;
    }

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }
}
