/*
 * Builds SplashPresenter instances for Dagger. Each get call fetches a ContentRepository from the
 * provider and wraps it in a new presenter, so repeated calls return distinct presenters.
 */
package com.pelridor.maharintl.features.splash;

import com.pelridor.maharintl.api.ContentRepository;

import javax.inject.Provider;

public final class SplashPresenterFactory implements dagger.internal.Factory {
  private final Provider<ContentRepository> dataManagerProvider;

  public SplashPresenterFactory(Provider<ContentRepository> dataManagerProvider) {
    this.dataManagerProvider = dataManagerProvider;
  }

  public static dagger.internal.Factory<SplashPresenter> create(Provider<ContentRepository> dataManagerProvider) {
    return new SplashPresenterFactory(dataManagerProvider);
  }

  public SplashPresenter createPresenter() {
    return new SplashPresenter(
        dataManagerProvider.get());
  }

  @Override
  public Object get() {
    return createPresenter();
  }
}
