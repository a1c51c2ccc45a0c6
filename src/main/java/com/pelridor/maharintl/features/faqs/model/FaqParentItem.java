/*
 * FAQ question row implementing ParentListItem: it carries a title, a subtitle and a list of
 * FaqChildItem answers, which it returns as its children.
 */
package com.pelridor.maharintl.features.faqs.model;

import com.pelridor.maharintl.features.faqs.expandable.model.ParentListItem;

import java.util.List;

public class FaqParentItem implements ParentListItem {

    private String title;
    private String subtitle;

    private List<FaqChildItem> children;

    public FaqParentItem() {

    }

    public FaqParentItem(String title, List<FaqChildItem> children) {
        this.title = title;
        this.subtitle = subtitle;
        this.children = children;
    }

    @Override
    public List<?> getChildren() {
        return children;
    }

    /**
     * Because this returns false, FaqFlattener adds only the wrapper for each such item and none
     * of its children.
     */
    @Override
    public boolean isExpandable() {
        return false;
    }

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }

}
