/*
 * Switches views between VISIBLE and GONE, logging each change and skipping calls that would
 * change nothing.
 */
package com.pelridor.maharintl.utils;

import android.util.Log;
import android.view.View;

public class ViewHelper
{
    private String tag = "ViewHelper";

    /**
     * Hide given view
     */
    public void hide(View view) {
        // An INVISIBLE view stays as it is; only a VISIBLE one becomes GONE.
        if (view.getVisibility() == View.VISIBLE) {
            view.setVisibility(View.GONE);
            Log.i(tag, "gone");
        }
    }

    /**
     * Show given view.
     */
    public void show(View view) {
        if (view.getVisibility() == View.INVISIBLE || view.getVisibility() == View.GONE) {
            Log.i(tag, " visible ");
            view.setVisibility(View.VISIBLE);
        }
    }
}
