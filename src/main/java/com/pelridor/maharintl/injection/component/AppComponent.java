/*
 * Builds the app-wide network graph. A logging interceptor, a second interceptor and an HTTP cache
 * feed an OkHttpClient, and that client together with a Gson instance feeds Retrofit, then the
 * ApiService, and finally the ContentRepository exposed through AppComponentProvider. Every
 * provider is wrapped by DoubleCheck, so each object is created at most once, on first request,
 * and then reused by this component instance. Construction goes only through Builder, which
 * requires the application and service modules.
 */
package com.pelridor.maharintl.injection.component;

import com.pelridor.maharintl.api.ContentRepository;
import com.pelridor.maharintl.api.ContentRepositoryFactory;
import com.pelridor.maharintl.api2.ApiService;
import com.pelridor.maharintl.injection.module.ApiModule;
import com.pelridor.maharintl.injection.module.ApiModule_ProvideApiServiceFactory;
import com.pelridor.maharintl.injection.module.AppModule;
import com.pelridor.maharintl.injection.module.AppModule_ProvideCacheFactory;
import com.pelridor.maharintl.injection.module.AppModule_ProvideGsonFactory;
import com.pelridor.maharintl.injection.module.AppModule_ProvideHttpLoggingInterceptorFactory;
import com.pelridor.maharintl.injection.module.AppModule_ProvideOkHttpClientFactory;
import com.pelridor.maharintl.injection.module.AppModule_ProvideRetrofitFactory;
import com.pelridor.maharintl.injection.module.AppModule_ProvideStethoInterceptorFactory;
import com.pelridor.maharintl.injection.module.ApplicationModule;
import com.facebook.stetho.okhttp3.StethoInterceptor;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;

public final class AppComponent implements AppComponentProvider {
  private ApplicationModule appModule;

  private Provider<HttpLoggingInterceptor> loggingInterceptorProvider;

  private Provider<StethoInterceptor> stethoInterceptorProvider;

  private Provider<okhttp3.Cache> cacheProvider;

  private Provider<OkHttpClient> okHttpClientProvider;

  private Provider<com.google.gson.Gson> gsonProvider;

  private Provider<Retrofit> retrofitProvider;

  private Provider<ApiService> apiServiceProvider;

  private Provider<ContentRepository> contentRepositoryProvider;

  private AppComponent(Builder builder) {
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {

    this.appModule = builder.appModule;
    this.loggingInterceptorProvider =
        DoubleCheck.provider(
            AppModule_ProvideHttpLoggingInterceptorFactory.create(builder.serviceModule));
    this.stethoInterceptorProvider =
        DoubleCheck.provider(AppModule_ProvideStethoInterceptorFactory.create(builder.serviceModule));
    // The cache is passed to the OkHttpClient factory as the third input.
    this.cacheProvider =
        DoubleCheck.provider(AppModule_ProvideCacheFactory.create(builder.serviceModule));
    // Takes all three providers above, so the client, and through it Retrofit, uses the single
    // interceptor and cache instances that this component creates.
    this.okHttpClientProvider =
        DoubleCheck.provider(
            AppModule_ProvideOkHttpClientFactory.create(
                builder.serviceModule,
                loggingInterceptorProvider,
                stethoInterceptorProvider,
                cacheProvider));
    this.gsonProvider = DoubleCheck.provider(AppModule_ProvideGsonFactory.create(builder.serviceModule));
    // Retrofit is built from the cached client and Gson; the API service and then the repository
    // each wrap the result in turn.
    this.retrofitProvider =
        DoubleCheck.provider(
            AppModule_ProvideRetrofitFactory.create(
                builder.serviceModule, okHttpClientProvider, gsonProvider));
    this.apiServiceProvider =
        DoubleCheck.provider(
            ApiModule_ProvideApiServiceFactory.create(builder.apiModule, retrofitProvider));
    this.contentRepositoryProvider =
        DoubleCheck.provider(ContentRepositoryFactory.create(apiServiceProvider));
  }

  @Override
  public ContentRepository contentRepository() {
    // The first call builds the whole chain, starting from the interceptors; later calls on this
    // instance return the same repository.
    return contentRepositoryProvider.get();
  }

  public static final class Builder {
    private ApplicationModule appModule;

    private AppModule serviceModule;

    private ApiModule apiModule;

    private Builder() {}

    /**
     * Fails with IllegalStateException naming the missing module's class. No setter writes
     * apiModule, so a new default ApiModule is always created here.
     */
    public AppComponentProvider build() {
      if (appModule == null) {
        throw new IllegalStateException(ApplicationModule.class.getCanonicalName() + " must be set");
      }
      if (serviceModule == null) {
        throw new IllegalStateException(AppModule.class.getCanonicalName() + " must be set");
      }
      if (apiModule == null) {
        this.apiModule = new ApiModule();
      }
      return new AppComponent(this);
    }

    public Builder setAppModule(ApplicationModule applicationModule) {
      // Rejects null at once with NullPointerException; a second call replaces the earlier module.
      this.appModule = Preconditions.checkNotNull(applicationModule);
      return this;
    }

    public Builder setServiceModule(AppModule serviceModule) {
      this.serviceModule = Preconditions.checkNotNull(serviceModule);
      return this;
    }
  }
}
