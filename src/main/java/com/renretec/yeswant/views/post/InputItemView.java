/*
 * Implements a draggable marker image that sits inside a RelativeLayout and is positioned through
 * its leftMargin and topMargin, with anchor holding the point the marker refers to. Once the view
 * has a width, onGlobalLayout turns fixed ratios into pixel offsets and, the first time only,
 * places the marker randomly near the parent's center. Dragging moves the margins and the anchor.
 * A quick tap on the right quarter calls the registered listener, and a tap elsewhere flips the
 * marker to the other side of the anchor. The layout params must be RelativeLayout.LayoutParams,
 * because every move casts them.
 */
package com.renretec.yeswant.views.post;

import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.renretec.yeswant.R;
import com.renretec.yeswant.utils.DensityUtils;

import java.util.Random;

public class InputItemView extends ImageView implements ViewTreeObserver.OnGlobalLayoutListener {

    int rightCircleBackground = R.mipmap.post_input_item_bg_circle_on_right;
    int leftCircleBackground = R.mipmap.post_input_item_bg_circle_on_left;
    Point anchor;

    boolean onRightSide;
    int verticalOffset = 0;

    /**
     * These ratios are applied to the view's width in onGlobalLayout. For example, a 200 px view
     * gives rightAreaStart 141, leftAreaStart 58, rightEdgeWidth 160 and leftEdgeWidth 39; until
     * that runs, all four stay 0.
     */
    float rightAreaRatio = 0.70725995F;
    float leftAreaRatio = 0.29274005F;
    int rightAreaStart = 0;
    int leftAreaStart = 0;
    float rightEdgeRatio = 0.8032787F;
    float leftEdgeRatio = 0.19672132F;
    int rightEdgeWidth = 0;
    int leftEdgeWidth = 0;
    int edgeMargin = 0;

    private View.OnClickListener rightAreaClickListener;
    /**
     * Set to true after the first onGlobalLayout, so later layout passes do not move the marker
     * again.
     */
    private boolean positioned = false;

    Context context;
    public InputItemView(Context context) {
        this(context, null);
    }

    public InputItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public InputItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;

        this.setBackgroundResource(rightCircleBackground);

        onRightSide = true;
        anchor = new Point();
        anchor.x = 0;
        anchor.y = 0;

        // anchor.y is always kept verticalOffset, which is 6 dp, below the top margin.
        verticalOffset = DensityUtils.dip2px(context, 6);
    }

    int touchDownX, touchDownY;
    long lastTouchTime;

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // Masking removes the pointer index bits and leaves only the action code.
        int action = event.getAction() & MotionEvent.ACTION_MASK;

        final int x = (int)event.getX();
        final int y = (int)event.getY();

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) getLayoutParams();

        View parent = (View) getParent();
        final int parentWidth = parent.getWidth();
        final int parentHeight = parent.getHeight();

        if (action == MotionEvent.ACTION_DOWN) {
            lastTouchTime = System.currentTimeMillis();

            touchDownX = x;
            touchDownY = y;
            // Stops ancestors from intercepting the rest of this gesture, such as a scrolling
            // parent taking over the drag.
            getParent().requestDisallowInterceptTouchEvent(true);
        } else if (action == MotionEvent.ACTION_MOVE) {

            // x and y are in the view's own coordinates. Each move shifts the margins by the
            // offset from the down point.
            int deltaX = x - touchDownX;
            int deltaY = y - touchDownY;

            params.leftMargin += deltaX;
            params.topMargin += deltaY;

            // Each clamp applies only while moving toward that edge, and keeps the view at least
            // edgeMargin inside the parent. For example, with parent width 600, view width 200 and
            // edgeMargin 0, a rightward move that reaches leftMargin 450 is set back to 400.
            if (params.leftMargin <= edgeMargin && deltaX < 0){
                params.leftMargin = edgeMargin;
            }

            if (params.topMargin <= edgeMargin && deltaY < 0){
                params.topMargin = edgeMargin;
            }

            if ((parentWidth - params.leftMargin) <= (getWidth() + edgeMargin) && deltaX > 0){
                params.leftMargin = parentWidth - (getWidth() + edgeMargin);
            }

            if ((parentHeight - params.topMargin) <= (getHeight() + edgeMargin) && deltaY > 0){
                params.topMargin = parentHeight - (getHeight() + edgeMargin);
            }

            setLayoutParams(params);
            anchor.y = params.topMargin + verticalOffset;
            // On the right side the anchor lies rightAreaStart px into the view; on the left side
            // it lies leftEdgeWidth px into the view.
            anchor.x = params.leftMargin + (onRightSide ? rightAreaStart : leftEdgeWidth);

        } else if (action == MotionEvent.ACTION_UP) {

            final long now = System.currentTimeMillis();
            // A gesture counts as a tap when the up event comes within 300 ms of the down event,
            // however far the finger moved. An x past 75% of the width then calls the listener: in
            // a 200 px view, x 160 gives 0.8 and fires it, while x 100 gives 0.5 and flips sides.
            if (now - lastTouchTime < 300) {

                //点击右侧区域触发回调，其余区域切换左右边
                float xRatio = x * 1.0F / getWidth() * 1.0F;
                if (xRatio > 0.75) {
                    onRightAreaClicked();
                } else {
                    onSingleTap();
                }

            }
        }
        // Returning true consumes every event, so this view receives the whole gesture.
        return true;
    }

    /**
     * Moves the view to the other side of the anchor while keeping the anchor's x. From the right
     * side, the anchor is taken as getRight() minus leftAreaStart, and the new leftMargin places
     * it leftEdgeWidth into the view. The flip is skipped when the flipped view would reach the
     * parent's edge: a 200 px view at left 300 in a 600 px parent has anchor 442, and 442 + 160
     * reaches 600.
     */
    private void switchSide() {
        View parent = (View) getParent();

        int right = parent.getWidth();
        int left = 0;

        int anchorPoint = 0;
        if (onRightSide) {
            anchorPoint = getRight() - this.leftAreaStart;
            if (anchorPoint + this.rightEdgeWidth + edgeMargin >= right)
                return;
        } else {
            anchorPoint = getLeft() + this.leftEdgeWidth;
            if ((anchorPoint - this.rightAreaStart - edgeMargin) <= left)
                return;
        }

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) getLayoutParams();
        if (onRightSide) {
            onRightSide = false;
            params.leftMargin = anchorPoint - leftEdgeWidth;
            setBackgroundResource(leftCircleBackground);
        } else {
            onRightSide = true;
            params.leftMargin = anchorPoint - rightAreaStart;
            setBackgroundResource(rightCircleBackground);
        }

        setLayoutParams(params);
    }

    private void onSingleTap() {
        switchSide();
    }

    private void onRightAreaClicked() {
        if (this.rightAreaClickListener != null)
            this.rightAreaClickListener.onClick(this);
    }

    public void setOnRightAreaClickListener(View.OnClickListener listener) {
        this.rightAreaClickListener = listener;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // While the view is attached, the listener recomputes the width-based offsets on every
        // layout pass; it is removed again on detach.
        this.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        this.getViewTreeObserver().removeGlobalOnLayoutListener(this);
    }

    @Override
    public void onGlobalLayout() {
        rightAreaStart = (int) (rightAreaRatio * getWidth());
        leftAreaStart = (int) (leftAreaRatio * getWidth());

        rightEdgeWidth = (int) (rightEdgeRatio * getWidth());
        leftEdgeWidth = (int) (leftEdgeRatio * getWidth());

        if (!positioned){
            this.placeRandomly();
            positioned = true;
        }
    }

    /**
     * Needs a laid-out parent and a view at least 3 px wide and 1 px tall, because Random.nextInt
     * throws for a bound below 1. For example, with a 600 by 800 parent and a 200 by 60 view,
     * anchor x falls in 300 to 365 and topMargin falls in 220 to 399. leftMargin is shifted left
     * by rightAreaStart so that the anchor sits at that x.
     */
    public void placeRandomly() {

        this.setVisibility(View.VISIBLE);

        View parent = (View) this.getParent();

        int parentWidth = parent.getWidth();
        int parentHeight = parent.getHeight();

        int right = parent.getRight();
        int left = parent.getLeft();

        int top = parent.getTop();
        int bottom = parent.getBottom();

        int centerX = parentWidth / 2;
        int centerY = parentHeight / 2;

        Random rand = new Random();
        int leftMargin = 0;
        int topMargin = 0;

        leftMargin = centerX + rand.nextInt(this.getWidth() / 3);
        topMargin = (centerY - this.getHeight() * 3) + rand.nextInt(this.getHeight() * 3);

        onRightSide = true;
        this.setBackgroundResource(rightCircleBackground);

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) this.getLayoutParams();
        params.leftMargin = leftMargin - rightAreaStart;
        params.topMargin = topMargin;

        anchor.x = leftMargin;
        anchor.y = topMargin + verticalOffset;

        this.setLayoutParams(params);
    }

    /**
     * Puts the anchor at (x, y) in the parent's coordinates after clamping, always on the right
     * side. For example, with parent width 600 and a 200 px view, x 580 becomes 500 and x 150
     * becomes 200.
     */
    public void placeAt(int x, int y) {
        this.setVisibility(View.VISIBLE);

        View parent = (View) this.getParent();

        int parentWidth = parent.getWidth();
        int parentHeight = parent.getHeight();

        int right = parentWidth;
        int left = parent.getLeft();

        int top = parent.getTop();
        int bottom = parentHeight;

        int centerX = (left + right) / 2;
        int centerY = (top + bottom) / 2;

        // x is clamped so that half the view width fits to the right of it and a full width to the
        // left. y keeps one view height on both sides. The clamps use the parent's own frame,
        // from 0 to its width and height.
        if (x + this.getWidth()/2 > right)
            x = right - this.getWidth()/2;

        if (x - this.getWidth() < 0)
            x = this.getWidth();

        if (y + this.getHeight() > bottom)
            y = bottom - this.getHeight();

        if (y - this.getHeight() < 0)
            y = this.getHeight();

        onRightSide = true;
        this.setBackgroundResource(rightCircleBackground);

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) this.getLayoutParams();
        params.leftMargin = x - rightAreaStart;
        params.topMargin = y;

        anchor.x = x;
        anchor.y = y + verticalOffset;

        this.setLayoutParams(params);
    }

    public void hide() {
        this.setVisibility(View.GONE);
    }

    /**
     * Returns the field itself, not a copy, so callers see later moves and any change they make
     * affects this view.
     */
    public Point getAnchor() {
        return this.anchor;
    }
}
