package com.pelridor.maharintl.features.splash;

import com.pelridor.maharintl.api.ContentRepository;

import javax.inject.Provider;

public final class SplashPresenterFactory implements b.a.b_2 {
  private final Provider<ContentRepository> dataManagerProvider;

  public SplashPresenterFactory(Provider<ContentRepository> dataManagerProvider) {
    this.dataManagerProvider = dataManagerProvider;
  }

  public static b.a.b_2<SplashPresenter> create(Provider<ContentRepository> dataManagerProvider) {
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
