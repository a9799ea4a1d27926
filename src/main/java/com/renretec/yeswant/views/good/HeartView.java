/*
 * Animates like icons in a FrameLayout. Each addHeart call asks the provider for a bitmap and adds
 * it as a new ImageView anchored at bottom-centre. It then animates the view upward, with a random
 * sideways drift, to full transparency over DURATION ms. When the animation ends the view is
 * removed. A missing provider or bitmap means nothing is shown.
 */
package com.renretec.yeswant.views.good;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.util.Random;

/** The floating hearts of a live room's likes: each heart rises from the bottom and fades out. */
public class HeartView extends FrameLayout {
    public interface HeartViewProvider {
        Bitmap getBitmap(Object item);
    }

    private static final long DURATION = 2500L;
    private final Random random = new Random();
    private HeartViewProvider provider;

    public HeartView(Context context) {
        super(context);
    }

    public HeartView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setHeartViewProvider(HeartViewProvider provider) {
        this.provider = provider;
    }

    /** Floats the heart the provider gives for index up through the given layout. */
    public void addHeart(int index, View parent) {
        // The int index is boxed to an Integer and passed to the provider as its Object item.
        Bitmap bitmap = provider == null ? null : provider.getBitmap(index);
        if (bitmap == null) {
            return;
        }
        final ImageView heart = new ImageView(getContext());
        heart.setImageBitmap(bitmap);
        addView(heart, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        // The rise distance is the given layout's height when it has been measured, and otherwise
        // this view's own height.
        int height = parent != null && parent.getHeight() > 0 ? parent.getHeight() : getHeight();
        // The sideways drift is in [-width/4, width/4): with width 400 and nextFloat 0.9 it is
        // (0.4)*400/2 = 80 px right.
        heart.animate().translationY(-height).translationX((random.nextFloat() - 0.5f) * getWidth() / 2f)
                .alpha(0f).setDuration(DURATION).setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // Each finished heart is removed, so hearts do not accumulate as children.
                        removeView(heart);
                    }
                }).start();
    }
}
