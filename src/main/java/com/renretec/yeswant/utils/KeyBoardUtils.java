/*
 * Shows or hides the soft keyboard for an EditText through the system InputMethodManager; the
 * alternative names forward to openKeyboard and closeKeyboard.
 */
package com.renretec.yeswant.utils;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * Opens and closes the soft keyboard for an input field.
 */
public class KeyBoardUtils {

    public static void openKeyboard(EditText editText, Context context) {
        // Focus is requested first because the input method shows for the focused view; without
        // focus, showSoftInput may have no effect.
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // SHOW_IMPLICIT asks for the keyboard without forcing it, and a missing service is skipped
        // instead of throwing.
        if (imm != null) imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
    }

    public static void openKeybord(EditText editText, Context context) { openKeyboard(editText, context); }

    public static void showKeyboard(EditText editText, Context context) { openKeyboard(editText, context); }

    public static void closeKeyboard(EditText editText, Context context) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hiding goes by the field's window token; a null field or a missing service is skipped
        // rather than throwing.
        if (imm != null && editText != null) imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    public static void closeKeybord(EditText editText, Context context) { closeKeyboard(editText, context); }

    public static void hideKeyboard(EditText editText, Context context) { closeKeyboard(editText, context); }
}
