/*
 * Supplies a fresh FavoriteAdapter per request; get returns whatever create builds, and the static
 * newInstance makes one without going through a factory instance.
 */
package com.pelridor.maharintl.features.adapter;

public final class FavoriteAdapterProvider implements dagger.internal.Factory {
  private static final FavoriteAdapterProvider INSTANCE = new FavoriteAdapterProvider();

  public static FavoriteAdapter newInstance() {
    return new FavoriteAdapter();
  }

  public FavoriteAdapter create() {
    return new FavoriteAdapter();
  }

  @Override
  public Object get() {

    return create();
  }
}
