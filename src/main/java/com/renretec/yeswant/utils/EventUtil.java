/*
 * Widens the area of a view that responds to touches, by the given pixel amounts on each side, and
 * installs a TouchDelegate on its parent to handle the extra area.
 */
package com.renretec.yeswant.utils;

import android.graphics.Rect;
import android.view.TouchDelegate;
import android.view.View;

public class EventUtil {
    public static void expandTouchArea(final View view, final int top, final int bottom, final int left, final int right) {
        View parent = (View) view.getParent();
        // Posting to the parent runs this after the parent's queued layout work, so getHitRect
        // reads the view's laid-out position rather than an empty rect.
        parent.post(new Runnable() {

            @Override
            public void run() {
                Rect bounds = new Rect();
                view.setEnabled(true);
                view.getHitRect(bounds);

                bounds.top -= top;
                bounds.bottom += bottom;
                bounds.left -= left;
                bounds.right += right;

                // A parent holds a single touch delegate, so each call replaces the one set by any
                // earlier call for a sibling.
                TouchDelegate touchDelegate = new TouchDelegate(bounds, view);
                // 给View的父级View添加TouchDelegate对象
                if (View.class.isInstance(view.getParent())) {
                    ((View) view.getParent()).setTouchDelegate(touchDelegate);
                }
            }
        });

    }
}
