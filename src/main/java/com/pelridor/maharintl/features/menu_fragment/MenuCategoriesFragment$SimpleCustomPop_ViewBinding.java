/*
 * Binds the six views of the sort popup to the matching fields of SimpleCustomPop by id, and
 * clears them again in unbind. ButterKnife.bind in createPopupView builds this binding after the
 * popup layout is inflated. If an id is missing, findRequiredViewAsType throws there and names the
 * field in its message. unbind nulls the fields and the target, so the popup's radio buttons and
 * rows must not be touched after it.
 */
package com.pelridor.maharintl.features.menu_fragment;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelridor.maharintl.R;

public class MenuCategoriesFragment$SimpleCustomPop_ViewBinding implements Unbinder {
  private MenuCategoriesFragment.SimpleCustomPop target;

  public MenuCategoriesFragment$SimpleCustomPop_ViewBinding(
      MenuCategoriesFragment.SimpleCustomPop target, View source) {
    this.target = target;

    target.atzL = Utils.findRequiredViewAsType(source, R.id.atz_layout, "field 'atzL'", ViewGroup.class);
    target.recentL = Utils.findRequiredViewAsType(source, R.id.recent_layout, "field 'recentL'", ViewGroup.class);
    target.popularL = Utils.findRequiredViewAsType(source, R.id.popular_layout, "field 'popularL'", ViewGroup.class);
    target.atzRd = Utils.findRequiredViewAsType(source, R.id.a_to_z_rd, "field 'atzRd'", RadioButton.class);
    target.recentRd = Utils.findRequiredViewAsType(source, R.id.recent_rd, "field 'recentRd'", RadioButton.class);
    target.popularRd = Utils.findRequiredViewAsType(source, R.id.popular_rd, "field 'popularRd'", RadioButton.class);
  }

  @Override
  public void unbind() {
    MenuCategoriesFragment.SimpleCustomPop target = this.target;
    // The first unbind clears target, so a second call ends here with IllegalStateException
    // instead of nulling fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.atzL = null;
    target.recentL = null;
    target.popularL = null;
    target.atzRd = null;
    target.recentRd = null;
    target.popularRd = null;
  }
}
