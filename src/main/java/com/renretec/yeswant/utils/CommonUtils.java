/*
 * Closes the soft keyboard through the input method service, with two aliases that behave the
 * same.
 */
package com.renretec.yeswant.utils;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Hides the soft keyboard shown for a window's view.
 */
public class CommonUtils {

    public static void hideSoftKeyboard(Context context, View view) {
        // A null context or view does nothing.
        if (context == null || view == null) return;
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The view's window token picks the window; flags 0 hides the keyboard however it was
        // shown.
        if (imm != null) imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * This alias and the next forward unchanged to hideSoftKeyboard.
     */
    public static void hideSoftInput(Context context, View view) { hideSoftKeyboard(context, view); }

    public static void hideKeyboard(Context context, View view) { hideSoftKeyboard(context, view); }
}
