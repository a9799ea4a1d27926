/*
 * A ScrollView that takes over a touch gesture from its children once the finger has moved
 * vertically by more than the system touch slop. Horizontal movement plays no part in that
 * decision. Every other case is left to ScrollView's own interception logic.
 */
package com.renretec.yeswant.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.ScrollView;

public class CustomScrollView extends ScrollView {
    private int downX;
    private int downY;
    /**
     * The device-scaled distance, in pixels, a finger must move before a drag is recognised.
     */
    private int touchSlop;

    public CustomScrollView(Context context) {
        super(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public CustomScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public CustomScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Raw screen coordinates are used, so the distance is not affected by the view
                // scrolling under the finger.
                downX = (int) ev.getRawX();
                downY = (int) ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                int moveY = (int) ev.getRawY();
                // Fires for movement up or down. Example: slop 24 px, down at y = 500, move to 525
                // gives 25 > 24, so the gesture is intercepted.
                if (Math.abs(moveY - downY) > touchSlop) {
                    return true;
                }
        }
        // Below the slop, or for any other action, ScrollView decides as usual.
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec,heightMeasureSpec);
    }
}
