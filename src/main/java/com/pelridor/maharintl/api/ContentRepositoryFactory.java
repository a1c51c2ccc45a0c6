/*
 * Builds ContentRepository instances through Dagger's Factory interface. Each get() call creates a
 * new repository around the ApiService the provider returns at that moment, so nothing is cached
 * here.
 */
package com.pelridor.maharintl.api;

import com.pelridor.maharintl.api2.ApiService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ContentRepositoryFactory implements Factory {

    private final Provider<ApiService> provider;

    public ContentRepositoryFactory(Provider<ApiService> serviceProvider) {
        this.provider = serviceProvider;
    }

    /**
     * Returns the new factory typed as Factory<ContentRepository>, although the class itself
     * implements the raw type.
     */
    public static Factory<ContentRepository> create(Provider<ApiService> serviceProvider) {
        return new ContentRepositoryFactory(serviceProvider);
    }

    public ContentRepository provideRepository() {
        return new ContentRepository(provider.get());
    }


    @Override
    public Object get() {
        return provideRepository();
    }
}
