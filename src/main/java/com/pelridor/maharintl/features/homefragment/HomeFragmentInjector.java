/*
 * Static setters that put a menu adapter, a dialog helper and a presenter straight into a
 * HomeFragment's package-visible fields.
 */
package com.pelridor.maharintl.features.homefragment;

import com.pelridor.maharintl.features.adapter.MenuCategoriesAdapter;
import com.pelridor.maharintl.utils.dialogs.DialogUtils;

/**
 * Assigns the dependencies into the fragment's fields.
 */
public final class HomeFragmentInjector {
    /**
     * Stores the given reference as it is, replacing any earlier value, null included.
     */
    public static void setMenuAdapter(HomeFragment host, MenuCategoriesAdapter value) {
        host.menuAdapter = value;
    }

    public static void setDialogUtils(HomeFragment host, DialogUtils value) {
        host.dialogUtils = value;
    }

    public static void setPresenter(HomeFragment host, HomePresenter value) {
        host.presenter = value;
    }
}
