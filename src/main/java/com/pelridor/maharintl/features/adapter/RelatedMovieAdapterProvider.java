/*
 * Creates RelatedMovieAdapter instances for injection. Every get or create call, and each static
 * newInstance call, returns a new adapter built with its package-private constructor.
 */
package com.pelridor.maharintl.features.adapter;

public final class RelatedMovieAdapterProvider implements dagger.internal.Factory {
  private static final RelatedMovieAdapterProvider INSTANCE = new RelatedMovieAdapterProvider();

  public static RelatedMovieAdapter newInstance() {
    return new RelatedMovieAdapter();
  }

  public RelatedMovieAdapter create() {
    return new RelatedMovieAdapter();
  }

  @Override
  public Object get() {

    return create();
  }
}
