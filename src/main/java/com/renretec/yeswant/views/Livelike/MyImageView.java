/*
 * Concrete AnimImageView that FavorLayout can build by class name through its one-argument Context
 * constructor. The constructors chain down to the three-argument form, and setColor ignores its
 * argument. The remaining overrides only delegate to ImageView.
 */
package com.renretec.yeswant.views.Livelike;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

public class MyImageView extends AnimImageView {
    public MyImageView(Context context) {
        this(context, null);
    }

    public MyImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MyImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
    }

    @Override
    public void setColor(int color) {
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
    }
}
