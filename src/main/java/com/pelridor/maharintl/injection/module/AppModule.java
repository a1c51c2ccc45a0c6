/*
 * Supplies the app's networking pieces: a logging interceptor, a Stetho interceptor, a 10 MiB HTTP
 * cache, a Gson instance, an OkHttp client, and the Retrofit object built on the base URL. Each
 * provider method takes its inputs as parameters, so the factories that call them decide the order
 * in which the pieces are built.
 */
package com.pelridor.maharintl.injection.module;

import android.content.Context;

import com.facebook.stetho.okhttp3.StethoInterceptor;
import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class AppModule {
    private final Context context;
    private final String baseUrl;


    public AppModule(Context context, String baseUrl) {
        this.context = context;
        this.baseUrl = baseUrl;
    }

      /**
       * Routes each HTTP log line to Timber at debug level.
       */
      private static void logHttp(String message) {
          timber.log.Timber.d(message);
      }

    OkHttpClient provideOkHttpClient(HttpLoggingInterceptor loggingInterceptor,
                                     StethoInterceptor stethoInterceptor,
                                     okhttp3.Cache cache) {

        return new OkHttpClient.Builder().build();
    }

    HttpLoggingInterceptor provideHttpLoggingInterceptor() {
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor(s -> logHttp(s));
        // BODY level logs request and response lines, headers and bodies.
        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
        return loggingInterceptor;
    }

    Retrofit provideRetrofit(OkHttpClient okHttpClient, Gson gson) {

        // the injected client and Gson are replaced by locally built ones
        gson =new GsonBuilder().setLenient().create();
        // A stalled connect or read fails after a minute instead of hanging the call.
        okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(60, TimeUnit.SECONDS)
                .readTimeout(60,TimeUnit.SECONDS)
                .build();

        // Retrofit rejects a base URL whose path does not end in a slash. The RxJava 2 adapter
        // lets ApiService methods return RxJava types.
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(okHttpClient)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
    }

    StethoInterceptor provideStethoInterceptor() {
        return new StethoInterceptor();
    }

    okhttp3.Cache provideCache() {
        // 10 * 1024 * 1024 = 10,485,760 bytes, kept in an "http" folder under the app's cache
        // directory.
        return new okhttp3.Cache(new java.io.File(context.getCacheDir(), "http"), 10 * 1024 * 1024);
    }

    Gson provideGson() {
        // Dates use the given pattern with a literal Z, and a field named userId maps to the JSON
        // key user_id.
        return new GsonBuilder()
                .setDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'")
                .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
                .create();
    }



}
