/*
 * Keeps one mutable flat list where parent rows are ExpandableWrapper objects and any other object
 * is a child row, and drives a RecyclerView from it. Each parent holder gets a listener at
 * creation. On expand or collapse the holder animates and updates its icon, then expandParent or
 * collapseParent splices that parent's children into or out of the list right after it and
 * notifies the matching range. Subclasses only create and bind the two holder types. The expanded
 * flag on each wrapper is the shared state that keeps the list, the notifications and recycled
 * holders in step.
 */
package com.pelridor.maharintl.features.faqs.expandable.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.pelridor.maharintl.features.faqs.expandable.holder.BaseChildViewHolder;
import com.pelridor.maharintl.features.faqs.expandable.holder.BaseParentViewHolder;
import com.pelridor.maharintl.features.faqs.expandable.model.ExpandableWrapper;
import com.pelridor.maharintl.features.faqs.expandable.model.ParentListItem;
import com.pelridor.maharintl.features.faqs.expandable.util.FaqFlattener;

import java.util.List;

/**
 * RecyclerView adapter over the flat list FaqFlattener builds: ExpandableWrapper entries are parent
 * rows and every other entry is a child row. A click on a parent row inserts its children right
 * after it, and a second click removes them again.
 */
public abstract class BaseExpandableAdapter<PVH extends BaseParentViewHolder, CVH extends BaseChildViewHolder>
        extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_PARENT = 0;
    private static final int TYPE_CHILD = 1;

    /**
     * The order rule is that an expanded wrapper is followed directly by all of its children, and
     * a collapsed one has none of them after it. Both expandParent and collapseParent depend on
     * this.
     */
    private final List<Object> items;

    public BaseExpandableAdapter(List<? extends ParentListItem> parentItemList) {
        items = FaqFlattener.flatten(parentItemList);
    }

    public abstract PVH newParentViewHolder(ViewGroup parent);

    public abstract CVH newChildViewHolder(ViewGroup parent);

    public abstract void bindParentViewHolder(PVH parentViewHolder, int position, ParentListItem parentListItem);

    public abstract void bindChildViewHolder(CVH childViewHolder, int position, Object childListItem);

    @Override
    public int getItemViewType(int position) {
        // The row type is decided by the object's class alone, not by its position, so inserting
        // or removing children never needs type bookkeeping.
        return items.get(position) instanceof ExpandableWrapper ? TYPE_PARENT : TYPE_CHILD;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_PARENT) {
            final PVH parentViewHolder = newParentViewHolder(parent);
            // The listener captures this holder, so the animation and icon always act on the row
            // that was clicked. The list change uses the position that the holder reports.
            parentViewHolder.setListener(new BaseParentViewHolder.ExpandListener() {
                @Override
                public void onExpanded(int position) {
                    parentViewHolder.animateExpansion(true);
                    parentViewHolder.updateIcon(true);
                    expandParent(position);
                }

                @Override
                public void onCollapsed(int position) {
                    parentViewHolder.animateExpansion(false);
                    parentViewHolder.updateIcon(false);
                    collapseParent(position);
                }
            });
            // Called after setListener so the click handler has a listener to report to.
            parentViewHolder.bindClickListener();
            return parentViewHolder;
        }
        return newChildViewHolder(parent);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Object item = items.get(position);
        if (item instanceof ExpandableWrapper) {
            ExpandableWrapper wrapper = (ExpandableWrapper) item;
            PVH parentViewHolder = (PVH) holder;
            // A recycled holder takes over the state of the row it now shows.
            parentViewHolder.setExpanded(wrapper.isExpanded());
            parentViewHolder.updateIcon(wrapper.isExpanded());
            bindParentViewHolder(parentViewHolder, position, wrapper.getItem());
        } else {
            // A non-wrapper object is passed through as-is; the subclass must cast it to its own
            // child type.
            bindChildViewHolder((CVH) holder, position, item);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    private void expandParent(int position) {
        // A holder that is being removed or not yet laid out reports NO_POSITION, and indexing the
        // list with -1 would throw.
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        ExpandableWrapper wrapper = (ExpandableWrapper) items.get(position);
        // Guards against a repeated expand inserting the same children twice.
        if (wrapper.isExpanded()) {
            return;
        }
        wrapper.setExpanded(true);
        List<?> children = wrapper.getChildren();
        // Example: a parent at index 2 with 3 children adds them at 3, 4 and 5 and notifies the
        // range (3, 3). Rows that were at 3 and beyond shift down by three.
        items.addAll(position + 1, children);
        notifyItemRangeInserted(position + 1, children.size());
    }

    private void collapseParent(int position) {
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        ExpandableWrapper wrapper = (ExpandableWrapper) items.get(position);
        if (!wrapper.isExpanded()) {
            return;
        }
        wrapper.setExpanded(false);
        int count = wrapper.getChildren().size();
        // Removes at the same index on each pass because the list shifts left each time. With a
        // parent at 2 and 3 children, index 3 is removed three times. The count comes from the
        // same getChildren list that expandParent inserted.
        for (int i = 0; i < count; i++) {
            items.remove(position + 1);
        }
        notifyItemRangeRemoved(position + 1, count);
    }
}
