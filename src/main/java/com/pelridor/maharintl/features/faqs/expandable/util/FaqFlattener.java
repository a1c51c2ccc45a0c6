/*
 * Turns a list of parent items into one flat list for an adapter: each parent becomes an
 * ExpandableWrapper, and the children of an expandable parent are inserted right after its
 * wrapper. Example: parent A (expandable, children a1, a2) and parent B (not expandable) give
 * [wrapper A, a1, a2, wrapper B].
 */
package com.pelridor.maharintl.features.faqs.expandable.util;

import com.pelridor.maharintl.features.faqs.expandable.model.ExpandableWrapper;
import com.pelridor.maharintl.features.faqs.expandable.model.ParentListItem;

import java.util.ArrayList;
import java.util.List;

public class FaqFlattener {

    // Every parent is added; an expandable parent is marked expanded and its children follow it directly.
    public static List<Object> flatten(List<? extends ParentListItem> parentListItems) {

        List<Object> flatItemList = new ArrayList<>();
        int size = parentListItems.size();
        for (int i = 0; i < size; i++) {
            ParentListItem parentListItem = parentListItems.get(i);
            ExpandableWrapper parentWrapper = new ExpandableWrapper(parentListItem);


            flatItemList.add(parentWrapper);
            if (parentWrapper.isExpandable()) {
                parentWrapper.setExpanded(true);
                // An expandable parent with a null child list throws here; an empty list adds
                // nothing after the wrapper.
                int childListSize = parentWrapper.getChildren().size();

                for (int j = 0; j < childListSize; j++) {

                    flatItemList.add(parentWrapper.getChildren().get(j));
                }
            }
        }
        return flatItemList;
    }
}
