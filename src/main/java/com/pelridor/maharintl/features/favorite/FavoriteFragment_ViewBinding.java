/*
 * Butter Knife style binding that fills FavoriteFragment's progress bar, error view and recycler
 * view fields by id from the inflated layout, failing in Utils.findRequiredViewAsType when a view
 * is missing or of another type. unbind clears those fields and works only once; a second call
 * throws IllegalStateException.
 */
package com.pelridor.maharintl.features.favorite;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelridor.maharintl.R;
import com.pelridor.maharintl.features.common.ErrorView;

public class FavoriteFragment_ViewBinding implements Unbinder {
    private FavoriteFragment target;

    public FavoriteFragment_ViewBinding(FavoriteFragment target, View source) {
        this.target = target;

        target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'progressBar'", ProgressBar.class);
        target.errorView = Utils.findRequiredViewAsType(source, R.id.error_view, "field 'errorView'", ErrorView.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        FavoriteFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target first lets the null check above catch a repeated unbind.
        this.target = null;

        target.progressBar = null;
        target.errorView = null;
        target.recyclerView = null;
    }
}
