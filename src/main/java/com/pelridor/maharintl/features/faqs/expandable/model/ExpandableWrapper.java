/*
 * Wraps a ParentListItem with its own expanded flag, which starts false; isExpandable and
 * getChildren read straight from the wrapped item, so a null item makes those two calls throw.
 */
package com.pelridor.maharintl.features.faqs.expandable.model;

import java.util.List;

public class ExpandableWrapper {

    private ParentListItem item;
    private boolean expanded;

    public ExpandableWrapper(ParentListItem item) {
        this.item = item;
        this.expanded = false;
    }

    public ParentListItem getItem() {
        return item;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public boolean isExpandable() {
        return item.isExpandable();
    }

    public List<?> getChildren() {
        return item.getChildren();
    }
}
