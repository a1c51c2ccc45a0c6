/*
 * Fills PopularFragment's three annotated view fields by id from the given root view, and clears
 * them again on unbind. Each lookup uses the required-view helper, which fails and names the field
 * when a view is missing or of the wrong type.
 */
package com.pelridor.maharintl.features.popular;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;

import butterknife.Unbinder;

import com.pelridor.maharintl.R;
import com.pelridor.maharintl.features.common.ErrorView;

public class PopularFragment_ViewBinding implements Unbinder {
  private PopularFragment target;

  public PopularFragment_ViewBinding(PopularFragment target, View source) {
    this.target = target;

    target.recyclerView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.errorView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.error_view, "field 'errorView'", ErrorView.class);
    target.progressBar = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'progressBar'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    PopularFragment target = this.target;
    // A second unbind throws, because the first call cleared the target reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.errorView = null;
    target.progressBar = null;
  }
}
