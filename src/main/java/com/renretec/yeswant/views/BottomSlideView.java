/*
 * A RelativeLayout that follows downward finger drags and slides back when the finger lifts. A
 * drag moves the content by changing the view's scroll offset. On release, a Scroller animates the
 * offset back to 0, and computeScroll applies each step.
 */
package com.renretec.yeswant.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;
import android.widget.Scroller;

public class BottomSlideView extends RelativeLayout {

    private static final String TAG = "BottomSlideView";

    int                         y = 0;
    int                         moveY = 0;

    int                         mDownScrollY = 0;

    private int                 finalY;

    Scroller                    mScroller;

    public BottomSlideView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        mScroller = new Scroller(context);

    }

    public BottomSlideView(Context context, AttributeSet attrs) {
        super(context, attrs);

        mScroller = new Scroller(context);
    }

    public BottomSlideView(Context context) {
        super(context);

        mScroller = new Scroller(context);
    }

    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        finalY = getMeasuredHeight();
    }

    public boolean onTouchEvent(MotionEvent event) {

        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // The drag is measured from the touch-down point and the scroll offset at that
                // moment, not from the previous move event.
                y = (int) event.getY();
                mDownScrollY = getScrollY();
                break;

            case MotionEvent.ACTION_MOVE:
                moveY = (int) event.getY();
                // The distance is negative when the finger moves down. For example, a touch-down
                // at y=100 with scrollY 0, followed by a move to y=160, gives mdis -60.
                // scrollTo(0, -60) then shows the content 60 px lower.
                int mdis = y - moveY;
                int sdy = mDownScrollY + mdis;

                // Only follow downward drags
                if (mdis < 0) {
                    scrollTo(0, sdy);
                }
                break;

            case MotionEvent.ACTION_UP:

                // Animate back to the original position
                mScroller.startScroll(0, getScrollY(), 0, -getScrollY(), 1000);
                // Redrawing calls computeScroll, which starts the 1000 ms animation from the
                // current offset back to 0.
                invalidate();
                break;
        }
        // Every event is consumed, including ACTION_DOWN, so this view keeps receiving the MOVE
        // and UP events of the gesture.
        return true;

    }

    @Override
    public void computeScroll() {
        // computeScrollOffset returns false once the animation ends. Until then, each frame
        // applies the next offset and postInvalidate asks for another frame.
        if (mScroller.computeScrollOffset()) {
            scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
            postInvalidate();
        }

    }

}
