/*
 * Performs member injection for SplashActivity by writing the given presenter into the activity's
 * presenter field.
 */
package com.pelridor.maharintl.features.splash;

public final class SplashPresenterInjector {

  public static void injectPresenter(SplashActivity target, SplashPresenter presenter) {target.presenter = presenter;
  }
}
