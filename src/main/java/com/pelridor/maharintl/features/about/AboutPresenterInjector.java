/*
 * Assigns the given presenter straight to the fragment's package-private presenter field.
 */
package com.pelridor.maharintl.features.about;

public final class AboutPresenterInjector {

    public static void injectPresenter(AboutWebViewFragment fragment, AboutPresenter presenter) {
        fragment.presenter = presenter;
    }
}
