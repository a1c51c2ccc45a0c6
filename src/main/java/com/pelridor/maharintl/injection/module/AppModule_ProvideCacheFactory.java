/*
 * Dagger factory for the HTTP cache. Each get() calls AppModule.provideCache, which builds a new
 * Cache object, and a null result fails Preconditions.checkNotNull.
 */
package com.pelridor.maharintl.injection.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AppModule_ProvideCacheFactory implements Factory {
  private final AppModule module;

  public AppModule_ProvideCacheFactory(AppModule module) {
    this.module = module;
  }

  public static Factory<okhttp3.Cache> create(AppModule module) {
    return new AppModule_ProvideCacheFactory(module);
  }

  public okhttp3.Cache provideCache() {
    return Preconditions.checkNotNull( module.provideCache(), "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public Object get() {
    return provideCache();
  }
}
