package com.pelridor.maharintl.features.details;

import com.pelridor.maharintl.features.adapter.RelatedMovieAdapter;
import com.pelridor.maharintl.utils.dialogs.DialogUtils;

/**
 * Sets MovieDetails' dependencies directly, so its fields must stay reachable from this package.
 */
public final class DetailsInjector {

    /**
     * These write package-private fields of MovieDetails. A null is stored as is and fails only
     * when the screen uses it.
     */
    public static void setPresenter(MovieDetails target, DetailsPresenter presenter) {
        target.presenter = presenter;
    }

    public static void injectAdapter(MovieDetails target, RelatedMovieAdapter adapter) {
        target.adapter = adapter;
    }

    public static void injectDialogUtils(MovieDetails target, DialogUtils dialogUtils) {
        target.dialogUtils = dialogUtils;
    }
}
