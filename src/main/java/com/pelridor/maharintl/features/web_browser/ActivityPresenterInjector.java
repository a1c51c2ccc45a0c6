/*
 * Assigns a given presenter to the activity's package-private presenter field, outside dependency
 * injection.
 */
package com.pelridor.maharintl.features.web_browser;

public final class ActivityPresenterInjector {

    public static void setPresenter(MaharBrowserActivity activity, BrowserPresenter presenter) {
        activity.presenter = presenter;
    }
}
