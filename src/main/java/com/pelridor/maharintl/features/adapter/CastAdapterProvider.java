/*
 * Hands out a new CastAdapter on each call: get delegates to create, and the static newInstance
 * builds one the same way.
 */
package com.pelridor.maharintl.features.adapter;

public final class CastAdapterProvider implements dagger.internal.Factory {
  private static final CastAdapterProvider INSTANCE = new CastAdapterProvider();

  public static CastAdapter newInstance() {
    return new CastAdapter();
  }

  public CastAdapter create() {
    return new CastAdapter();
  }

  @Override
  public Object get() {

    return create();
  }
}
