package com.pelridor.maharintl.features.homefragment;

import com.pelridor.maharintl.features.adapter.MenuCategoriesAdapter;
import com.pelridor.maharintl.utils.dialogs.DialogUtils;

/**
 * Assigns the dependencies into the fragment's fields. The value passed to setBannerController
 * goes into dialogUtils.
 */
public final class HomeFragmentInjector {
    public static void setMenuAdapter(HomeFragment host, MenuCategoriesAdapter value) {
        host.menuAdapter = value;
    }

    public static void setBannerController(HomeFragment host, DialogUtils value) {
        host.dialogUtils = value;
    }

    public static void setPresenter(HomeFragment host, HomePresenter value) {
        host.presenter = value;
    }
}
