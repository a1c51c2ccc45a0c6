/*
 * Dagger factory for the OkHttp client. Each get() resolves the logging interceptor, the Stetho
 * interceptor and the cache from their providers, in that order, and passes all three to
 * AppModule.provideOkHttpClient. A null result makes Preconditions.checkNotNull throw a
 * NullPointerException. The factory holds the providers rather than their values, so every call
 * invokes them again.
 */
package com.pelridor.maharintl.injection.module;

import com.facebook.stetho.okhttp3.StethoInterceptor;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class AppModule_ProvideOkHttpClientFactory implements Factory {
  private final AppModule module;

  private final Provider<HttpLoggingInterceptor> httpLoggingInterceptorProvider;

  private final Provider<StethoInterceptor> stethoInterceptorProvider;

  private final Provider<okhttp3.Cache> cacheProvider;

  public AppModule_ProvideOkHttpClientFactory(AppModule module,
      Provider<HttpLoggingInterceptor> httpLoggingInterceptorProvider,
      Provider<StethoInterceptor> stethoInterceptorProvider, Provider<okhttp3.Cache> cacheProvider) {
    this.module = module;
    this.httpLoggingInterceptorProvider = httpLoggingInterceptorProvider;
    this.stethoInterceptorProvider = stethoInterceptorProvider;
    this.cacheProvider = cacheProvider;
  }

  public static Factory<OkHttpClient> create(AppModule module,
      Provider<HttpLoggingInterceptor> httpLoggingInterceptorProvider,
      Provider<StethoInterceptor> stethoInterceptorProvider, Provider<okhttp3.Cache> cacheProvider) {
    return new AppModule_ProvideOkHttpClientFactory(module, httpLoggingInterceptorProvider, stethoInterceptorProvider, cacheProvider);
  }

  // The three provider calls run before the module method, so a failure in any of them stops the
  // client from being built.
  public OkHttpClient provideOkHttpClient() {
    return Preconditions.checkNotNull( module.provideOkHttpClient(httpLoggingInterceptorProvider.get(), stethoInterceptorProvider.get(), cacheProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public Object get() {
    return provideOkHttpClient();
  }
}
