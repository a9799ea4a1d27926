/*
 * Measures, on every global layout pass, how much of the root view's height lies below the
 * window's visible frame, and treats more than a quarter of that height as an open keyboard. Each
 * window gets one layout listener, held weakly in a shared map so it can be found and removed
 * later. Observing the same window again first removes its old listener. Changes are reported only
 * while the keyboard is, or just was, open. A separate helper asks the input method manager to
 * hide the keyboard for whatever view has focus.
 */
package com.renretec.yeswant.utils;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Watches a window's visible height and reports when the soft keyboard opens or closes.
 */
public class SoftKeybordUtil {

    public interface OnSoftKeyboardChangeListener {
        /**
         * The default forwards to onSoftKeyBoardChange, so an implementer may override either one;
         * overriding this one means onSoftKeyBoardChange is no longer called.
         */
        default void onKeyboardChanged(int keyboardHeight, boolean keyboardVisible) {
            onSoftKeyBoardChange(keyboardHeight, keyboardVisible);
        }

        default void onSoftKeyBoardChange(int keyboardHeight, boolean keyboardVisible) {
        }
    }

    /** The listener is held weakly too: it holds the decor view, which holds the window key. */
    private static final Map<Window, WeakReference<ViewTreeObserver.OnGlobalLayoutListener>> LISTENERS = new WeakHashMap<>();

    public static void observeSoftKeyboard(Window window, final OnSoftKeyboardChangeListener listener) {
        // Without this, a second call for the same window would leave the old listener attached
        // and both would report.
        removeSoftKeyboardObserver(window);
        final View decor = window.getDecorView();
        ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            // Each listener keeps its own last height, starting at 0, so a first layout with
            // nothing hidden returns early without a report.
            int lastHeight = 0;

            @Override
            public void onGlobalLayout() {
                Rect rect = new Rect();
                decor.getWindowVisibleDisplayFrame(rect);
                int rootHeight = decor.getRootView().getHeight();
                // Clamped so a visible frame reaching past the root's bottom counts as 0, not a
                // negative height.
                int height = Math.max(0, rootHeight - rect.bottom);
                if (height == lastHeight) return;
                // With a root height of 2000 the threshold is 500, so a 120 px strip reads as
                // closed and an 800 px one as open; both flags use integer division of the current
                // root height.
                boolean wasVisible = lastHeight > rootHeight / 4, visible = height > rootHeight / 4;
                lastHeight = height;
                // Moves between two closed heights, such as 0 to 120, stay silent; a move from 800
                // to 120 reports 120 with visible false.
                if (visible || wasVisible) listener.onKeyboardChanged(height, visible);
            }
        };
        decor.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
        LISTENERS.put(window, new WeakReference<>(layoutListener));
    }

    public static void setOnSoftKeyboardChangeListener(Window window, OnSoftKeyboardChangeListener listener) {
        observeSoftKeyboard(window, listener);
    }

    public static void removeSoftKeyboardObserver(Window window) {
        if (window == null) return;
        WeakReference<ViewTreeObserver.OnGlobalLayoutListener> ref = LISTENERS.remove(window);
        ViewTreeObserver.OnGlobalLayoutListener layoutListener = ref != null ? ref.get() : null;
        // If the weak reference was already cleared, or the window was never observed, nothing is
        // detached.
        if (layoutListener != null) window.getDecorView().getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
    }

    public static void removeOnSoftKeyboardChangeListener(Window window) { removeSoftKeyboardObserver(window); }

    public static void hideSoftKeyboard(Window window) {
        if (window == null) return;
        View focus = window.getCurrentFocus();
        // With nothing focused, the decor view supplies the window token instead.
        View view = focus != null ? focus : window.getDecorView();
        InputMethodManager imm = (InputMethodManager) window.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
}
