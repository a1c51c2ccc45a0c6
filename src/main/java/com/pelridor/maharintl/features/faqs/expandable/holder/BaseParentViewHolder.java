package com.pelridor.maharintl.features.faqs.expandable.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Starts collapsed and flips state on each click. The local flags change before any listener is
 * told.
 */
public class BaseParentViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {


    private boolean expanded = false;
    private ExpandListener listener;

    public BaseParentViewHolder(View view) {
        super(view);
    }

    /**
     * The listener is optional; without one only the local flags change.
     */
    protected void expand() {
        setExpanded(true);
        setHighlighted(false);
        if (listener != null) {
            listener.onExpanded(getAdapterPosition());


        }
    }

    protected void collapse() {
        setExpanded(false);
        setHighlighted(true);
        if (listener != null) {
            listener.onCollapsed(getAdapterPosition());
        }
    }

    public void setListener(ExpandListener listener) {
        this.listener = listener;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    public boolean isExpanded() {
        return expanded;
    }

    /**
     * Called by the adapter when a click expands (true) or collapses (false) this row; subclasses
     * animate their indicator here.
     */
    public void animateExpansion(boolean expand) {

    }

    /**
     * Called by the adapter whenever the row's state is shown, so subclasses can pick the matching
     * icon.
     */
    public void updateIcon(boolean expand) {

    }

    public void setHighlighted(boolean highlighted) {

    }

    @Override
    public void onClick(View v) {
        // The stored flag picks the direction, so a rebound holder needs setExpanded called before
        // its next click.
        if (expanded) {
            collapse();
        } else {
            expand();
        }
    }

    /**
     * Until this runs, clicks never reach onClick.
     */
    public void bindClickListener() {
        this.itemView.setOnClickListener(this);
    }

    public boolean isClickable() {
        return true;
    }


    public interface ExpandListener {
        void onExpanded(int position);

        void onCollapsed(int position);
    }


}
