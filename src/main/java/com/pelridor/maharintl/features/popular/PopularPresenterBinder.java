/*
 * Assigns a PopularPresenter to the fragment's package-visible presenter field.
 */
package com.pelridor.maharintl.features.popular;

public final class PopularPresenterBinder {
  public static void bindPresenter(PopularFragment client, PopularPresenter presenter) {
    client.presenter = presenter;
  }
}
