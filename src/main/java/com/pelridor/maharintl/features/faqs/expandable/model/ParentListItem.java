/*
 * Contract for a list row that can report children and whether it expands.
 */
package com.pelridor.maharintl.features.faqs.expandable.model;

import java.util.List;

public interface ParentListItem {

    List<?> getChildren();

    boolean isExpandable();
}
