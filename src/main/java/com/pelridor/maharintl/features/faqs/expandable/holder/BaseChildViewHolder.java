/*
 * Minimal RecyclerView view holder for child rows; it only passes the item view to the base class.
 */
package com.pelridor.maharintl.features.faqs.expandable.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public class BaseChildViewHolder extends RecyclerView.ViewHolder {
    public BaseChildViewHolder(View itemView) {
        super(itemView);
    }


}
