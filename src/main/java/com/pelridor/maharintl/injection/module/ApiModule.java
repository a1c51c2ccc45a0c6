/*
 * Creates the ApiService implementation from whichever Retrofit instance is passed in.
 */
package com.pelridor.maharintl.injection.module;

import com.pelridor.maharintl.api2.ApiService;

import retrofit2.Retrofit;

public class ApiModule {
    ApiService provideApiService(Retrofit retrofit) {
        return retrofit.create(ApiService.class);
    }
}
