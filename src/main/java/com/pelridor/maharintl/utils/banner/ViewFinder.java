/*
 * Child view lookup with an unchecked cast to the caller's target type.
 */
package com.pelridor.maharintl.utils.banner;

import android.view.View;

public class ViewFinder {
    public static <T extends View> T findView(View parent, int id) {
        return (T) parent.findViewById(id);
    }
}
