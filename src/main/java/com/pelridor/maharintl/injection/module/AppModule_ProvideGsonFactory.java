/*
 * Dagger factory for Gson. Each get() builds a fresh instance through AppModule.provideGson, and
 * Preconditions.checkNotNull rejects a null result with a NullPointerException.
 */
package com.pelridor.maharintl.injection.module;

import com.google.gson.Gson;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AppModule_ProvideGsonFactory implements Factory {
  private final AppModule module;

  public AppModule_ProvideGsonFactory(AppModule module) {
    this.module = module;
  }

  public static Factory<Gson> create(AppModule module) {
    return new AppModule_ProvideGsonFactory(module);
  }

  public Gson provideGson() {
    return Preconditions.checkNotNull( module.provideGson(), "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public Object get() {
    return provideGson();
  }
}
