/*
 * Finds the progress bar, list, empty text and error view of a LatestMovieFragment by id and
 * stores them in its fields; unbind sets them back to null. The constructor fails on a missing or
 * wrongly typed view. unbind throws if called twice, because target is cleared on the first call.
 */
package com.pelridor.maharintl.features.latest;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelridor.maharintl.R;
import com.pelridor.maharintl.features.common.ErrorView;

public class LatestMovieFragment_ViewBinding implements Unbinder {
  private LatestMovieFragment target;

  public LatestMovieFragment_ViewBinding(LatestMovieFragment target, View source) {
    this.target = target;

    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'progressBar'", ProgressBar.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.emptyResult = Utils.findRequiredViewAsType(source, R.id.empty_result, "field 'emptyResult'", TextView.class);
    target.errorView = Utils.findRequiredViewAsType(source, R.id.error_view, "field 'errorView'", ErrorView.class);
  }

  @Override
  public void unbind() {
    LatestMovieFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.progressBar = null;
    target.recyclerView = null;
    target.emptyResult = null;
    target.errorView = null;
  }
}
