/*
 * Builds a horizontally repeated bitmap from one tile.
 */
package com.renretec.yeswant.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;

/**
 * Bitmap helpers for the live list.
 */
public class BitmapUtil {

    /** Repeats source side by side to fill width; the last copy is clipped. */
    public static Bitmap tileBitmap(int width, Bitmap source) {
        // A null source or a non-positive width returns source itself rather than a copy.
        if (source == null || width <= 0) return source;
        // Ceiling division: a width of 250 with a 100-pixel tile gives 3 copies at x 0, 100 and
        // 200, and the last one is clipped to 50 pixels.
        int count = (width + source.getWidth() - 1) / source.getWidth();
        Bitmap output = Bitmap.createBitmap(width, source.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        for (int i = 0; i < count; i++) {
            canvas.drawBitmap(source, i * source.getWidth(), 0, null);
        }
        return output;
    }
}
