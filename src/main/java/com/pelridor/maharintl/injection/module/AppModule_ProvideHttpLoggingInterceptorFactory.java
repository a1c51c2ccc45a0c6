/*
 * Dagger factory for the HTTP logging interceptor. Each get() calls
 * AppModule.provideHttpLoggingInterceptor, which creates a new interceptor at BODY level, and a
 * null result fails Preconditions.checkNotNull. The suppressed warnings are the ones the raw
 * Factory type raises.
 */
package com.pelridor.maharintl.injection.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import okhttp3.logging.HttpLoggingInterceptor;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class AppModule_ProvideHttpLoggingInterceptorFactory implements Factory {
  private final AppModule module;

  public AppModule_ProvideHttpLoggingInterceptorFactory(AppModule module) {
    this.module = module;
  }

  public static Factory<HttpLoggingInterceptor> create(AppModule module) {
    return new AppModule_ProvideHttpLoggingInterceptorFactory(module);
  }

  public HttpLoggingInterceptor provideHttpLoggingInterceptor() {
    return Preconditions.checkNotNull( module.provideHttpLoggingInterceptor(), "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public Object get() {
    return provideHttpLoggingInterceptor();
  }
}
