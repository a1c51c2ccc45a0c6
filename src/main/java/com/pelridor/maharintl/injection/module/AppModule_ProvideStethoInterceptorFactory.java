/*
 * Dagger factory for the Stetho interceptor. Each get() asks AppModule.provideStethoInterceptor
 * for a new interceptor and passes it through Preconditions.checkNotNull, which throws
 * NullPointerException on null.
 */
package com.pelridor.maharintl.injection.module;

import com.facebook.stetho.okhttp3.StethoInterceptor;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class AppModule_ProvideStethoInterceptorFactory implements Factory {
  private final AppModule module;

  public AppModule_ProvideStethoInterceptorFactory(AppModule module) {
    this.module = module;
  }

  public static Factory<StethoInterceptor> create(AppModule module) {
    return new AppModule_ProvideStethoInterceptorFactory(module);
  }

  public StethoInterceptor provideStethoInterceptor() {
    return Preconditions.checkNotNull( module.provideStethoInterceptor(), "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public Object get() {
    return provideStethoInterceptor();
  }
}
