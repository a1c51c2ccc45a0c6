package com.pelridor.maharintl.features.adapter;

/**
 * Every call creates a separate FavoriteAdapter; no instance is shared.
 */
public final class FavoriteAdapterProvider implements b.a.b_2 {
  private static final FavoriteAdapterProvider INSTANCE = new FavoriteAdapterProvider();

  public static FavoriteAdapter newInstance() {
    return new FavoriteAdapter();
  }

  public FavoriteAdapter create() {
    return new FavoriteAdapter();
  }

  @Override
  public Object b() {

    return create();
  }
}
