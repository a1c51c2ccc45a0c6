/*
 * Assigns PurchaseListFragment's package-visible presenter field from outside the class.
 */
package com.pelridor.maharintl.features.purchase_list;

public final class PurchaseListFragmentInjector {

    public static void injectPresenter(PurchaseListFragment fragment, PurchaseListPresenter presenter) {
        fragment.presenter = presenter;
    }
}
