/*
 * Binds SearchActivity's five view fields to views found under a given root and clears them again.
 * The constructor looks up each id and casts it to the field's type. Utils.findRequiredViewAsType
 * fails when an id is missing or has another type, and it names the quoted field in its message.
 * unbind works once only.
 */
package com.pelridor.maharintl.features.search;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelridor.maharintl.R;
import com.pelridor.maharintl.features.common.ErrorView;

public class SearchActivity_ViewBinding implements Unbinder {
  private SearchActivity target;

  public SearchActivity_ViewBinding(SearchActivity target, View source) {
    this.target = target;

    // The lookup order does not matter; each field depends only on its own id.
    target.searchViewFrame = Utils.findRequiredViewAsType(source, R.id.search_view_frame, "field 'searchViewFrame'", ViewGroup.class);
    target.searchEd = Utils.findRequiredViewAsType(source, R.id.search_ed, "field 'searchEd'", EditText.class);
    target.errorView = Utils.findRequiredViewAsType(source, R.id.error_layout, "field 'errorView'", ErrorView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'progressBar'", ProgressBar.class);
    target.searchRv = Utils.findRequiredViewAsType(source, R.id.search_rv, "field 'searchRv'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    SearchActivity target = this.target;
    // Because target is cleared before the fields, a second unbind sees null and throws instead of
    // clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.searchViewFrame = null;
    target.searchEd = null;
    target.errorView = null;
    target.progressBar = null;
    target.searchRv = null;
  }
}
