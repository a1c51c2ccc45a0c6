/*
 * Holds a one-method listener interface that reports an integer progress value.
 */
package com.pelridor.maharintl.utils;

public class SeekBarCallbacks {

    public interface OnProgressListener {
        void onProgress(int progress);
    }

}
