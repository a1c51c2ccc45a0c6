package com.pelridor.maharintl.utils;

import android.graphics.Bitmap;

/**
 * Blurs a bitmap: it is scaled down first (which also makes the blur cheaper), then box-blurred
 * horizontally and vertically.
 */
public class ImageBlurrer {

    /**
     * scale shrinks the image (0.4 gives 40 % of each side); radius is the blur radius in pixels
     * of the shrunk image. The source bitmap is left unchanged.
     */
    public Bitmap blur(Bitmap source, float scale, int radius) {
        // Clamped to at least 1 so a tiny source or small scale still gives a valid bitmap: width
        // 2 at scale 0.2 rounds to 0 and becomes 1.
        int width = Math.max(1, Math.round(source.getWidth() * scale));
        int height = Math.max(1, Math.round(source.getHeight() * scale));
        // A mutable ARGB_8888 copy is needed so setPixels can write the blurred result; the source
        // is never written.
        Bitmap bitmap = Bitmap.createScaledBitmap(source, width, height, false)
                .copy(Bitmap.Config.ARGB_8888, true);
        if (radius < 1) {
            return bitmap;
        }
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        int[] buffer = new int[pixels.length];
        // The horizontal pass writes into buffer and the vertical pass reads it back into pixels,
        // so neither pass reads values it has already overwritten.
        boxBlur(pixels, buffer, width, height, radius, true);
        boxBlur(buffer, pixels, width, height, radius, false);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }

    /**
     * Averages each pixel with its neighbours up to radius away along one axis, edges clamped.
     */
    private void boxBlur(int[] in, int[] out, int width, int height, int radius, boolean horizontal) {
        int lines = horizontal ? height : width;
        int length = horizontal ? width : height;
        for (int line = 0; line < lines; line++) {
            for (int pos = 0; pos < length; pos++) {
                int a = 0, r = 0, g = 0, b = 0, count = 0;
                // Near an edge the window is cut off and count shrinks: with radius 2, position 0
                // averages only positions 0 to 2.
                for (int k = Math.max(0, pos - radius); k <= Math.min(length - 1, pos + radius); k++) {
                    int color = in[horizontal ? line * width + k : k * width + line];
                    // The unsigned shift keeps alpha in 0 to 255; a signed shift would make opaque
                    // pixels negative.
                    a += color >>> 24;
                    r += (color >> 16) & 0xFF;
                    g += (color >> 8) & 0xFF;
                    b += color & 0xFF;
                    count++;
                }
                out[horizontal ? line * width + pos : pos * width + line] =
                        ((a / count) << 24) | ((r / count) << 16) | ((g / count) << 8) | (b / count);
            }
        }
    }
}
