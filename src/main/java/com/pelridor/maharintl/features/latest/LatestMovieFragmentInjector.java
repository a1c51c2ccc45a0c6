/*
 * Writes the presenter into a LatestMovieFragment's package-visible field.
 */
package com.pelridor.maharintl.features.latest;

public final class LatestMovieFragmentInjector {
    public static void setPresenter(LatestMovieFragment host, LatestMoviePresenter value) {
        host.presenter = value;
    }
}
