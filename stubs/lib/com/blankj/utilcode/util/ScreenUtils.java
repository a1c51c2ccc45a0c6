// A small replacement for blankj utilcode 1.x ScreenUtils: only isTablet().
package com.blankj.utilcode.util;

import android.content.res.Configuration;

public final class ScreenUtils {

    private ScreenUtils() {
    }

    /**
     * Whether the screen is at least the "large" size class.
     */
    public static boolean isTablet() {
        return (Utils.getContext().getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }
}
