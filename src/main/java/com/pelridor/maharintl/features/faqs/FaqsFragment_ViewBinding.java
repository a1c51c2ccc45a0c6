/*
 * Connects FaqsFragment's three view fields to views found by id in the inflated layout and clears
 * them again on unbind. The constructor throws if a view is missing or has the wrong type, naming
 * the quoted field in the message. unbind nulls the fields and drops the target, so a second call
 * returns at once.
 */
package com.pelridor.maharintl.features.faqs;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;

import butterknife.Unbinder;

import com.pelridor.maharintl.R;
import com.pelridor.maharintl.features.common.ErrorView;

public class FaqsFragment_ViewBinding implements Unbinder {

    private FaqsFragment target;

    public FaqsFragment_ViewBinding(FaqsFragment target, View source) {
        this.target = target;

        target.recyclerView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
        target.errorView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.error_view, "field 'errorView'", ErrorView.class);
        target.progressBar = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'progressBar'", ProgressBar.class);
    }

    @Override
    public void unbind() {
        FaqsFragment target = this.target;
        if (target == null) {
            return;
        }
        this.target = null;

        target.recyclerView = null;
        target.errorView = null;
        target.progressBar = null;
    }
}
