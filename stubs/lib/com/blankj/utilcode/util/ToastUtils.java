// A small replacement for blankj utilcode 1.x ToastUtils: a short toast shown on the main thread.
package com.blankj.utilcode.util;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

public final class ToastUtils {

    private static final Handler HANDLER = new Handler(Looper.getMainLooper());
    private static Toast toast;

    private ToastUtils() {
    }

    /**
     * Shows the text briefly, replacing a toast this class is still showing.
     */
    public static void showShort(final CharSequence text) {
        HANDLER.post(() -> {
            if (toast != null) {
                toast.cancel();
            }
            toast = Toast.makeText(Utils.getContext(), text, Toast.LENGTH_SHORT);
            toast.show();
        });
    }
}
