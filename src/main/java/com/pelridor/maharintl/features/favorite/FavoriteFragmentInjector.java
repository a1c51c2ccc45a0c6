/*
 * Static helpers that assign a FavoriteFragment's presenter and adapter fields; both must run
 * before onViewCreated, which uses those fields.
 */
package com.pelridor.maharintl.features.favorite;

import com.pelridor.maharintl.features.adapter.FavoriteAdapter;

public final class FavoriteFragmentInjector {

    public static void injectPresenter(FavoriteFragment fragment, FavoritePresenter presenter) {
        fragment.presenter = presenter;
    }

    public static void injectAdapter(FavoriteFragment fragment, FavoriteAdapter adapter) {
        fragment.adapter = adapter;
    }

}
