package com.pelridor.maharintl.features.login;

/**
 * Sets the presenter from outside the class, which is why LoginActivity.presenter is
 * package-visible.
 */
public final class LoginPresenterInjector {

  /**
   * Sets the presenter on the {@link LoginActivity} instance.
   *
   * @param target The {@link LoginActivity} that will get the presenter set.
   * @param presenter The presenter instance that is going to be set.
   */
  public static void setPresenter(LoginActivity target, LoginPresenter presenter) {
      target.presenter = presenter;
  }
}
