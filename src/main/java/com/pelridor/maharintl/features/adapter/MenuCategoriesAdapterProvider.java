package com.pelridor.maharintl.features.adapter;

/**
 * Provider for MenuCategoriesAdapter that builds a new instance on each request.
 */
public final class MenuCategoriesAdapterProvider implements b.a.b_2 {
  private static final MenuCategoriesAdapterProvider INSTANCE = new MenuCategoriesAdapterProvider();

  public static MenuCategoriesAdapter newInstance() {
    return new MenuCategoriesAdapter();
  }

  public MenuCategoriesAdapter create() {
    return new MenuCategoriesAdapter();
  }

  @Override
  public Object b() {

    return create();
  }
}
