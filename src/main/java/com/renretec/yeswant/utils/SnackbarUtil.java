/*
 * Shows a Snackbar anchored to the given view, either short or long, from a character sequence or
 * a string resource id. The text overloads do nothing for empty content, while the resource-id
 * overloads always show.
 */
package com.renretec.yeswant.utils;

import android.support.design.widget.Snackbar;
import android.text.TextUtils;
import android.view.View;

public class SnackbarUtil {
    public static void shortShow(View view, CharSequence content) {
        // TextUtils.isEmpty is true for both null and "", so neither produces a Snackbar.
        if (!TextUtils.isEmpty(content)) {
            // Duration -1 is Snackbar's LENGTH_SHORT constant.
            Snackbar snackbar = Snackbar.make(view, content, -1);
            renderSnackbar(snackbar);
            snackbar.show();
        }
    }

    public static void shortShow(View view, int resId) {
        Snackbar snackbar = Snackbar.make(view, resId, -1);
        renderSnackbar(snackbar);
        snackbar.show();
    }

    public static void shortShow(View view, int resId,
            int bgColor, int tvColor) {
        Snackbar snackbar = Snackbar.make(view, resId, -1);
        snackbar.show();
    }

    public static void longShow(View view, int resId) {
        // Duration 0 is Snackbar's LENGTH_LONG constant, so these messages stay up longer than the
        // shortShow ones.
        Snackbar snackbar = Snackbar.make(view, resId, 0);
        renderSnackbar(snackbar);
        snackbar.show();
    }

    public static void longShow(View view, CharSequence content) {
        if (!TextUtils.isEmpty(content)) {
            Snackbar snackbar = Snackbar.make(view, content,
                    0);
            renderSnackbar(snackbar);
            snackbar.show();
        }
    }

    public static void longShow(View view, int resId,
            int bgColor, int tvColor) {
        Snackbar snackbar = Snackbar.make(view, resId, 0);
        snackbar.show();
    }

    private static void renderSnackbar(Snackbar snackbar) {

    }
}
