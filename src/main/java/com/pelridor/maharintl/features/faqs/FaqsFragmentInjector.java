/*
 * Sets a fragment's package-private presenter field directly, which works because it shares the
 * fragment's package.
 */
package com.pelridor.maharintl.features.faqs;

public final class FaqsFragmentInjector {

    public static void injectPresenter(FaqsFragment fragment, FaqsPresenter presenter) {
        fragment.presenter = presenter;
    }
}
