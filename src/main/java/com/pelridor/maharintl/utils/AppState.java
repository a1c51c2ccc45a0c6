/*
 * Process-wide mutable values kept in static fields; any class may read or change them, and they
 * reset only when the process starts again.
 */
package com.pelridor.maharintl.utils;

import android.widget.TextView;

public class AppState
{
    public static int counter = 0;
    public static TextView statusText;
    public static boolean loading = false;
    public static String tmpdoKey = "tmpdo";
    public static String ptdKey = "ptd";
}
