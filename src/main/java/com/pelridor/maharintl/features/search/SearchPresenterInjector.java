/*
 * Puts a given SearchPresenter straight into SearchActivity's package-visible presenter field.
 */
package com.pelridor.maharintl.features.search;

public final class SearchPresenterInjector {

    public static void setPresenter(SearchActivity instance, SearchPresenter presenter) {
        instance.presenter = presenter;
    }
}
