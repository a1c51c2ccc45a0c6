/*
 * Builds a new MenuCategoriesAdapter each time it is asked, whether through get, which calls
 * create, or through the static newInstance; no adapter is cached between calls.
 */
package com.pelridor.maharintl.features.adapter;

public final class MenuCategoriesAdapterProvider implements dagger.internal.Factory {
  private static final MenuCategoriesAdapterProvider INSTANCE = new MenuCategoriesAdapterProvider();

  public static MenuCategoriesAdapter newInstance() {
    return new MenuCategoriesAdapter();
  }

  public MenuCategoriesAdapter create() {
    return new MenuCategoriesAdapter();
  }

  @Override
  public Object get() {

    return create();
  }
}
