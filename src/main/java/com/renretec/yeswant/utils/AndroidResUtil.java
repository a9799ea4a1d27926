/*
 * Shortcuts that read a string or a colour resource through the given context.
 */
package com.renretec.yeswant.utils;

import android.content.Context;
import android.support.v4.content.ContextCompat;

/**
 * Reads strings and colours from the app's resources.
 */
public class AndroidResUtil {

    public static String getString(Context context, int resId) {
        return context.getResources().getString(resId);
    }

    public static int getColor(Context context, int resId) {
        // ContextCompat picks the right colour lookup for the device's API level.
        return ContextCompat.getColor(context, resId);
    }
}
