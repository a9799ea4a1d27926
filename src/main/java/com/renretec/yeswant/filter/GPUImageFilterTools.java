/*
 * Holds a fixed table of sixteen looks as enum constants, each packing its nine numbers into gain
 * and lift arrays plus three scalars. createFilter builds a GPUImageFilter from one of them with a
 * strength the caller chooses.
 */
package com.renretec.yeswant.filter;

import android.content.Context;

/**
 * The post screen's sixteen photo looks.
 */
public class GPUImageFilterTools {

    /**
     * GPUImageFilter's shader applies these values. For I_TOASTER, a red of 0.5 becomes 0.5 × 1.20
     * + 0.05 = 0.65 before saturation and contrast. A vignette of 0 leaves the edges as bright as
     * the centre.
     */
    public enum FilterType {
        //          gain r, g, b         lift r, g, b         sat   contrast vignette
        I_1977(1.10f, 1.00f, 1.00f, 0.05f, 0.00f, 0.02f, 1.10f, 1.10f, 0.0f),
        I_AMARO(1.05f, 1.05f, 1.00f, 0.05f, 0.05f, 0.05f, 1.30f, 0.90f, 0.2f),
        I_BRANNAN(1.10f, 1.05f, 0.90f, 0.00f, 0.00f, 0.00f, 0.70f, 1.30f, 0.0f),
        I_EARLYBIRD(1.15f, 1.00f, 0.80f, 0.03f, 0.02f, 0.00f, 0.70f, 1.10f, 0.4f),
        I_HEFE(1.10f, 1.00f, 0.90f, 0.00f, 0.00f, 0.00f, 1.30f, 1.25f, 0.3f),
        I_HUDSON(0.95f, 1.00f, 1.15f, 0.00f, 0.00f, 0.03f, 1.00f, 1.10f, 0.2f),
        /**
         * Saturation 0 turns every pixel into its grey level, so at full strength this look is
         * black and white.
         */
        I_INKWELL(1.00f, 1.00f, 1.00f, 0.00f, 0.00f, 0.00f, 0.00f, 1.10f, 0.0f),
        I_LOMO(1.05f, 1.05f, 0.95f, 0.00f, 0.00f, 0.00f, 1.30f, 1.40f, 0.6f),
        I_NASHVILLE(1.10f, 1.00f, 0.85f, 0.08f, 0.02f, 0.10f, 1.10f, 0.90f, 0.0f),
        I_RISE(1.08f, 1.04f, 0.95f, 0.04f, 0.03f, 0.00f, 0.90f, 0.90f, 0.2f),
        I_SIERRA(1.05f, 1.00f, 0.95f, 0.05f, 0.05f, 0.05f, 0.80f, 0.85f, 0.3f),
        I_SUTRO(1.00f, 0.95f, 0.95f, 0.00f, 0.00f, 0.00f, 0.60f, 1.20f, 0.6f),
        I_TOASTER(1.20f, 1.00f, 0.85f, 0.05f, 0.00f, 0.00f, 1.00f, 1.20f, 0.5f),
        I_VALENCIA(1.08f, 1.00f, 0.92f, 0.03f, 0.02f, 0.00f, 0.90f, 1.05f, 0.0f),
        I_WALDEN(1.00f, 1.05f, 0.90f, 0.05f, 0.05f, 0.00f, 1.00f, 0.95f, 0.2f),
        I_XPROII(1.05f, 1.00f, 0.85f, 0.00f, 0.00f, 0.05f, 1.20f, 1.35f, 0.5f);

        final float[] gain, lift;
        final float saturation, contrast, vignette;

        /**
         * Arguments run red, green, blue for gain, then for lift, matching the column order of the
         * table above.
         */
        FilterType(float gr, float gg, float gb, float lr, float lg, float lb, float saturation, float contrast, float vignette) {
            this.gain = new float[]{gr, gg, gb};
            this.lift = new float[]{lr, lg, lb};
            this.saturation = saturation;
            this.contrast = contrast;
            this.vignette = vignette;
        }
    }

    /**
     * The context is not used. The filter clamps strength to 0..1, and 0 returns the photo
     * unchanged.
     */
    public static GPUImageFilter createFilter(Context context, FilterType type, float strength) {
        return new GPUImageFilter(type.gain, type.lift, type.saturation, type.contrast, type.vignette, strength);
    }
}
