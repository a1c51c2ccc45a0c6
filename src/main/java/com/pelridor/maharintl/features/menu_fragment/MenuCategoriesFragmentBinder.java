/*
 * Assigns the adapter and presenter to the fragment; both must be set before onViewCreated, since
 * attachPresenter and setupRecyclerView dereference them.
 */
package com.pelridor.maharintl.features.menu_fragment;

import com.pelridor.maharintl.features.adapter.MenuCategoriesAdapter;

public final class MenuCategoriesFragmentBinder {
  public static void setAdapter(MenuCategoriesFragment target, MenuCategoriesAdapter adapter) {
    target.adapter = adapter;
  }

  public static void setPresenter(MenuCategoriesFragment target,
      MenuCategoriesPresenter presenter) {
    target.presenter = presenter;
  }
}
