/*
 * Works on a copy of the source's pixels in two int arrays and returns a new ARGB_8888 bitmap,
 * leaving the source unchanged. The context argument is not used.
 */
package com.renretec.yeswant.utils;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * Blurs a bitmap with a box blur run three times, close to a gaussian blur of the given radius.
 */
public class Blur {

    public static Bitmap blurBitmap(Context context, Bitmap source, int radius) {
        if (source == null) return null;
        int w = source.getWidth(), h = source.getHeight();
        int[] pixels = new int[w * h], tmp = new int[w * h];
        source.getPixels(pixels, 0, w, 0, 0, w, h);
        // Caps the radius at 25 and splits it over the three passes, with a floor of 1: 25 gives r
        // 8, while 4 and 0 both give 1.
        int r = Math.max(1, Math.min(25, radius) / 3);
        for (int pass = 0; pass < 3; pass++) {
            // Each pass blurs rows from pixels into tmp and then columns from tmp back into
            // pixels, so the finished result ends up in pixels.
            boxBlur(pixels, tmp, w, h, r, true);
            boxBlur(tmp, pixels, w, h, r, false);
        }
        Bitmap output = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        output.setPixels(pixels, 0, w, 0, 0, w, h);
        return output;
    }

    private static void boxBlur(int[] in, int[] out, int w, int h, int r, boolean horizontal) {
        int lines = horizontal ? h : w, len = horizontal ? w : h;
        for (int line = 0; line < lines; line++) {
            int a = 0, red = 0, g = 0, b = 0;
            // Primes the window sum for position 0 with 2r+1 samples and clamps indices past the
            // edges, so edge pixels count several times.
            for (int i = -r; i <= r; i++) {
                int c = in[index(line, Math.max(0, Math.min(len - 1, i)), w, horizontal)];
                a += c >>> 24; red += (c >> 16) & 0xff; g += (c >> 8) & 0xff; b += c & 0xff;
            }
            int n = 2 * r + 1;
            for (int i = 0; i < len; i++) {
                // Writes the window average for each channel, then slides the window one step by
                // adding the sample at i+r+1 and dropping the one at i-r, both clamped to the
                // line.
                out[index(line, i, w, horizontal)] = (a / n) << 24 | (red / n) << 16 | (g / n) << 8 | (b / n);
                int c1 = in[index(line, Math.min(len - 1, i + r + 1), w, horizontal)];
                int c0 = in[index(line, Math.max(0, i - r), w, horizontal)];
                a += (c1 >>> 24) - (c0 >>> 24);
                red += ((c1 >> 16) & 0xff) - ((c0 >> 16) & 0xff);
                g += ((c1 >> 8) & 0xff) - ((c0 >> 8) & 0xff);
                b += (c1 & 0xff) - (c0 & 0xff);
            }
        }
    }

    /**
     * Horizontal lines are rows and vertical lines are columns of the flat, row-major array.
     */
    private static int index(int line, int i, int w, boolean horizontal) {
        return horizontal ? line * w + i : i * w + line;
    }
}
