package com.pelridor.maharintl.downloadmanager;

/**
 * Sets the presenter field directly, so the field must stay reachable from this package.
 */
public final class DownloadListFragmentInjector {

  // store the presenter in the view object
  public static void injectPresenter(DownloadListFragment view, DownloadListPresenter presenter) {
    view.presenter = presenter;
  }
}
