/*
 * Binds the fragment's RecyclerView, ProgressBar and ErrorView fields by id from the inflated
 * layout. findRequiredViewAsType throws if any of them is missing. unbind nulls the fields, so
 * code that touches recyclerView, bar or errorView must not run after it.
 */
package com.pelridor.maharintl.features.menu_fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelridor.maharintl.R;
import com.pelridor.maharintl.features.common.ErrorView;

public class MenuCategoriesFragment_ViewBinding implements Unbinder {
  private MenuCategoriesFragment target;

  public MenuCategoriesFragment_ViewBinding(MenuCategoriesFragment target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.bar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'bar'", ProgressBar.class);
    target.errorView = Utils.findRequiredViewAsType(source, R.id.error_view, "field 'errorView'", ErrorView.class);
  }

  @Override
  public void unbind() {
    MenuCategoriesFragment target = this.target;
    // The first unbind clears target, so a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.bar = null;
    target.errorView = null;
  }
}
