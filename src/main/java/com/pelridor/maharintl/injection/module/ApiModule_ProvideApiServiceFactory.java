/*
 * Wraps ApiModule as a Dagger factory. Each get() asks the Retrofit provider for an instance,
 * hands it to the module, and returns the ApiService that retrofit.create builds. Nothing is
 * cached here, and a null result makes Preconditions.checkNotNull throw a NullPointerException.
 */
package com.pelridor.maharintl.injection.module;

import com.pelridor.maharintl.api2.ApiService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class ApiModule_ProvideApiServiceFactory implements Factory {
  private final ApiModule module;

  private final Provider<Retrofit> retrofitProvider;

  public ApiModule_ProvideApiServiceFactory(ApiModule module, Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  public static Factory<ApiService> create(ApiModule module, Provider<Retrofit> retrofitProvider) {
    return new ApiModule_ProvideApiServiceFactory(module, retrofitProvider);
  }

  public ApiService provideApiService() {
    return Preconditions.checkNotNull( module.provideApiService(retrofitProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public Object get() {
    return provideApiService();
  }
}
