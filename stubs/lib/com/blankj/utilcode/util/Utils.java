// A small replacement for blankj utilcode 1.x (com.blankj:utilcode), which the registry does not serve:
// Utils holds the application context that the other *Utils classes use. App calls Utils.init(this).
package com.blankj.utilcode.util;

import android.content.Context;

public final class Utils {

    private static Context context;

    private Utils() {
    }

    /**
     * Keeps the application context for the other utilities.
     */
    public static void init(Context context) {
        Utils.context = context.getApplicationContext();
    }

    static Context getContext() {
        if (context == null) {
            throw new NullPointerException("u should init first");
        }
        return context;
    }
}
