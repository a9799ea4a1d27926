/*
 * Draws a full track circle and a coloured arc whose sweep follows a percent value. setPercent
 * animates that value with a ValueAnimator whose updates invalidate the view.
 * setPercentImmediately jumps straight to a value, and onDraw turns the current value into the
 * arc.
 */
package com.renretec.yeswant.views;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ring that fills to a percentage (0-100): the skin depth is the ring's width, the colours are
 * the track and the filled part. setPercent animates to the new value.
 */
public class PercentLemon extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private float percent;
    private float skinDepth = 10f;
    private int trackColor = Color.LTGRAY;
    private int fillColor = Color.RED;
    /**
     * Read when setPercent builds the next animator, so a change does not affect an animation that
     * is already running.
     */
    private long animationDuration = 300L;
    private ValueAnimator animator;

    public PercentLemon(Context context) {
        super(context);
    }

    public PercentLemon(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSkinDepth(float skinDepth) {
        this.skinDepth = skinDepth;
        invalidate();
    }

    public void setColors(int trackColor, int fillColor) {
        this.trackColor = trackColor;
        this.fillColor = fillColor;
        invalidate();
    }

    public void setAnimationDuration(long animationDuration) {
        this.animationDuration = animationDuration;
    }

    public void setPercent(float target) {
        // Cancelling first stops an earlier animator from writing percent alongside the new one.
        if (animator != null) {
            animator.cancel();
        }
        // Starts from the current value, even mid-animation, and clamps the target: at 40,
        // setPercent(150) animates from 40 to 100.
        animator = ValueAnimator.ofFloat(percent, Math.max(0f, Math.min(100f, target)));
        animator.setDuration(animationDuration);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                percent = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    /**
     * Same as setPercent, with an integer target.
     */
    public void updatePercent(int target) {
        setPercent(target);
    }

    public void setPercentImmediately(float target) {
        if (animator != null) {
            animator.cancel();
        }
        percent = Math.max(0f, Math.min(100f, target));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float half = skinDepth / 2f;
        // Insetting by half the stroke keeps the stroke inside the view: a skin depth of 10 on a
        // 100x100 view gives an oval from 5 to 95.
        oval.set(half, half, getWidth() - half, getHeight() - half);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(skinDepth);
        paint.setColor(trackColor);
        canvas.drawArc(oval, 0, 360, false, paint);
        paint.setColor(fillColor);
        // Starts at -90 degrees, the top, and sweeps clockwise; 25 percent gives a 90 degree arc
        // ending at the right side.
        canvas.drawArc(oval, -90, 360f * percent / 100f, false, paint);
    }
}
