/*
 * Shows toasts through one method that drops a null context and null or empty text, and builds the
 * toast on the application context rather than the caller's; every other name forwards to it with
 * a short or long duration.
 */
package com.renretec.yeswant.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * Short and long toasts from a text or a string resource. Empty texts show nothing.
 */
public class ToastUtil {

    public static void show(Context context, CharSequence text, int duration) {
        if (context == null || text == null || text.length() == 0) return;
        Toast.makeText(context.getApplicationContext(), text, duration).show();
    }

    public static void show(Context context, CharSequence text) { show(context, text, Toast.LENGTH_SHORT); }

    public static void show(Context context, int resId) {
        // Resource id 0 is skipped because it never names a resource; an empty string resource is
        // then dropped by show.
        if (context != null && resId != 0) show(context, context.getString(resId));
    }

    public static void shortShow(Context context, CharSequence text) { show(context, text); }

    public static void showText(Context context, CharSequence text) { show(context, text); }

    public static void showToast(Context context, CharSequence text) { show(context, text); }

    public static void showToast(Context context, int resId) { show(context, resId); }

    public static void showShortToast(Context context, CharSequence text) { show(context, text); }

    public static void showTip(Context context, CharSequence text) { show(context, text); }

    public static void showRes(Context context, int resId) { show(context, resId); }

    public static void longShow(Context context, CharSequence text) { show(context, text, Toast.LENGTH_LONG); }

    public static void showLong(Context context, CharSequence text) { longShow(context, text); }
}
