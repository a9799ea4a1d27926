/*
 * Converts dp and sp lengths to whole pixels using the display metrics of the given context; the
 * several dp methods all forward to dip2px, so they behave the same.
 */
package com.renretec.yeswant.utils;

import android.content.Context;

/**
 * dp/sp to pixel conversion for the current screen density.
 */
public class DensityUtils {

    public static int dip2px(Context context, float dp) {
        // Adding 0.5 before the int cast rounds to the nearest pixel for positive values: 3dp at
        // density 1.5 is 4.5, plus 0.5 gives 5.0, which casts to 5.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int dp2px(Context context, float dp) { return dip2px(context, dp); }

    public static int dpToPx(Context context, float dp) { return dip2px(context, dp); }

    public static int dipToPx(Context context, float dp) { return dip2px(context, dp); }

    public static int toPx(Context context, float dp) { return dip2px(context, dp); }

    public static int sp2px(Context context, float sp) {
        return (int) (sp * context.getResources().getDisplayMetrics().scaledDensity + 0.5f);
    }
}
