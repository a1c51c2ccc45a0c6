/*
 * Shows short toasts through one shared Toast, so a new message replaces the current text instead
 * of queuing another toast.
 */
package com.pelridor.maharintl.utils.banner;

import android.content.Context;
import android.widget.Toast;

public class Banner {
    private static Toast toast;

    public static void showToast(Context context, CharSequence msg) {
        if (toast == null) {
            // The application context keeps the static Toast from holding an Activity.
            toast = Toast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_SHORT);
        } else {
            toast.setText(msg);
        }
        toast.show();
    }
}
