package com.afollestad.materialdialogs.b;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v4.util.SimpleArrayMap;

/**
 * Cache for {@link Typeface} instances loaded from the fonts asset folder.
 */
public class c_2 {

    private static final SimpleArrayMap<String, Typeface> a = new SimpleArrayMap<>();

    public static Typeface a(Context context, String typefacePath) {

        // Locked so that concurrent callers load each font only once.
        synchronized (a) {
            if (!a.containsKey(typefacePath)) {
                try {
                    // Resolved under the fonts asset folder, e.g. "a.ttf" becomes "fonts/a.ttf".
                    Typeface t = Typeface.createFromAsset(context.getAssets(), String.format("fonts/%s", typefacePath));
                    a.put(typefacePath, t);
                    return t;
                } catch (RuntimeException e) {
                    // Return null if it failed.
                    return null;
                }
            } else {
                return a.get(typefacePath);
            }
        }
    }
}
