package com.pelridor.maharintl.utils.consent;

import android.app.Activity;

/**
 * Runs the consent check for a screen and reports whether the screen must close. Nothing in the
 * app asks for a consent the user has to give, so the check always reports false.
 */
public class ConsentHelper {

    /**
     * Receives the result of the check: true means the screen must close.
     */
    public interface Callback {
        void onResult(boolean exit);
    }

    private final Activity activity;
    private boolean cancelable = true;

    private ConsentHelper(Activity activity) {
        this.activity = activity;
    }

    /**
     * Each call makes a new helper, so settings are never shared between screens.
     */
    public static ConsentHelper with(Activity activity) {
        return new ConsentHelper(activity);
    }

    public ConsentHelper setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        return this;
    }

    /**
     * The callback runs before check returns, always with false, so the screen never closes from
     * here.
     */
    public void check(Callback callback) {
        callback.onResult(false);
    }
}
