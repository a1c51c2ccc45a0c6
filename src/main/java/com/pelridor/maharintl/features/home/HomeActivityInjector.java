/*
 * Static setters that write a SearchMovieAdapter, HomePresenter and SplashPresenter straight into
 * HomeActivity's fields. There are no null checks, so the activity holds whatever value was passed
 * last.
 */
package com.pelridor.maharintl.features.home;

import com.pelridor.maharintl.features.adapter.SearchMovieAdapter;
import com.pelridor.maharintl.features.splash.SplashPresenter;

public final class HomeActivityInjector {

    public static void setSearchAdapter(HomeActivity target, SearchMovieAdapter searchAdapter) {
        target.searchAdapter = searchAdapter;
    }

    public static void setPresenter(HomeActivity target, HomePresenter presenter) {
        target.homePresenter = presenter;
    }

    public static void setSplashPresenter(HomeActivity target, SplashPresenter presenter) {
        target.splashPresenter = presenter;
    }

}
