/*
 * Slides the image from the right edge of its parent to fully past its left edge over three
 * seconds, then hides it.
 */
package com.renretec.yeswant.views;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

/** The ribbon of a big gift in a live room: it shows and sweeps once across its parent. */
public class RibbonView extends ImageView {
    private static final long DURATION = 3000L;

    public RibbonView(Context context) {
        super(context);
    }

    public RibbonView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void start() {
        View parent = (View) getParent();
        // translationX is relative to the view's layout position. With a 1080-pixel parent and a
        // 600-pixel ribbon, the ribbon moves from 1080 to -600.
        int from = parent != null ? parent.getWidth() : getWidth();
        // Cancelling lets start be called again mid-sweep so the ribbon restarts from the right.
        animate().cancel();
        setTranslationX(from);
        setVisibility(VISIBLE);
        animate().translationX(-getWidth()).setDuration(DURATION).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                setVisibility(GONE);
            }
        }).start();
    }

    /**
     * Same as start.
     */
    public void play() {
        start();
    }
}
