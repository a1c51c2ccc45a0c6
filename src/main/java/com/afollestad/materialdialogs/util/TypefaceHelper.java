/*
 * Loads typefaces from the "fonts/" asset folder once per path and returns the cached instance
 * afterwards, or null when loading throws.
 */
package com.afollestad.materialdialogs.util;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v4.util.SimpleArrayMap;

/**
 * Cache for {@link Typeface} instances loaded from the fonts asset folder.
 */
public class TypefaceHelper {

    private static final SimpleArrayMap<String, Typeface> cache = new SimpleArrayMap<>();

    public static Typeface get(Context context, String typefacePath) {

        // SimpleArrayMap is not synchronized, so lookups and inserts share one lock and concurrent
        // callers cannot load the same font twice.
        synchronized (cache) {
            if (!cache.containsKey(typefacePath)) {
                try {
                    // A path such as "Title.ttf" becomes "fonts/Title.ttf"; failures are not
                    // cached, so a bad path is retried on each call.
                    Typeface t = Typeface.createFromAsset(context.getAssets(), String.format("fonts/%s", typefacePath));
                    cache.put(typefacePath, t);
                    return t;
                } catch (RuntimeException e) {
                    // Return null if it failed.
                    return null;
                }
            } else {
                return cache.get(typefacePath);
            }
        }
    }
}
