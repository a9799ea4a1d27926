/*
 * A SwipeRefreshLayout that lets callers decide whether its child can still scroll up. It also
 * stops intercepting horizontal drags, so children that scroll sideways keep those gestures
 * instead of starting a refresh.
 */
package com.renretec.yeswant.views;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

public class CommonSwipeRefreshLayout extends SwipeRefreshLayout {
    /**
     * 可滚动View判断接口
     */
    public interface OnChildScrollUpListener {
        /**
         * 判断可滚动View是否可以向上滚动
         * @return true表示可以滚动，此时下拉会触发滚动事件，否则为下拉刷新
         */
        public boolean canScrollUp();
    }

    private OnChildScrollUpListener scrollUpListener;
    private float lastX;
    /**
     * Minimum horizontal travel in pixels before a drag counts as sideways.
     */
    private int touchSlop;

    /** view构造函数 */
    public CommonSwipeRefreshLayout(Context context) {
        super(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }
    /** view构造函数 */
    public CommonSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /**
     * 设置判断view可不可滚动监听对象
     */
    public void setOnChildScrollUpListener(OnChildScrollUpListener listener) {
        scrollUpListener = listener;
    }

    /**
     * 判断view是否可向上滚动
     */
    @Override
    public boolean canChildScrollUp() {
        // Without a listener, the base class check decides.
        if (scrollUpListener == null) {
            return super.canChildScrollUp();
        } else {
            return scrollUpListener.canScrollUp();
        }
    }

    /**
     * 可左右滑动的view的上下滑动事件会被此view拦截，所以需要修改此view即下拉刷新的根view的事件拦截处理
     * 判断是不是在左右滑动，如果是的话不拦截事件，否则采用原逻辑
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                MotionEvent ev2 = MotionEvent.obtain(ev);
                // Only the down position is stored. Each move is measured against it, not against
                // the previous move.
                lastX = ev2.getX();
                break;
            case MotionEvent.ACTION_MOVE:
                float nowX = ev.getX();

                // Only horizontal distance is checked. With touchSlop 16 and a down at x=100, a
                // move to x=120 gives 20 > 16 and returns false, so the child keeps the gesture. A
                // move to x=110 falls through to the base logic.
                if (Math.abs(nowX-lastX) > touchSlop) {
                    return false;
                }
                break;
            default:
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }


}
