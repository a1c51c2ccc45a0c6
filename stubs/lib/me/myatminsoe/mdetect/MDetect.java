// A plain stand-in for mDetect (me.myatminsoe:mdetect). Whether a device renders Myanmar text as Unicode or
// Zawgyi is a property of its fonts; this stand-in describes a Unicode device: isUnicode() answers true.
package me.myatminsoe.mdetect;

import android.content.Context;

public final class MDetect {

    public static final MDetect INSTANCE = new MDetect();

    private MDetect() {
    }

    /**
     * The library measures the device's fonts here; the stand-in has nothing to measure.
     */
    public void init(Context context) {
    }

    /**
     * True: the stand-in device renders Unicode.
     */
    public boolean isUnicode() {
        return true;
    }
}
