/*
 * Styles a TextView as a small white badge and places it above another view by putting both in a
 * FrameLayout. setTargetView detaches the badge from wherever it was. It then either joins the
 * target's FrameLayout parent or inserts a new FrameLayout in the target's place.
 */
package com.renretec.yeswant.views;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/** A small count badge laid over the top right corner of a target view. */
public class BadgeView extends TextView {
    public BadgeView(Context context) {
        this(context, null);
    }

    public BadgeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTextColor(Color.WHITE);
        setTextSize(10);
        setGravity(Gravity.CENTER);
        // addView(this) uses these params, which place the badge in the top right corner of the
        // FrameLayout.
        setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.RIGHT | Gravity.TOP));
    }

    /** Puts the badge over target; a target outside a FrameLayout is wrapped in one. */
    public void setTargetView(View target) {
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
        }
        // A null or detached target leaves the badge removed from any parent.
        if (target == null || !(target.getParent() instanceof ViewGroup)) {
            return;
        }
        ViewGroup parent = (ViewGroup) target.getParent();
        if (parent instanceof FrameLayout) {
            parent.addView(this);
            return;
        }
        // The container takes the target's index and layout params, so it occupies the same slot
        // the target did.
        int index = parent.indexOfChild(target);
        ViewGroup.LayoutParams params = target.getLayoutParams();
        parent.removeView(target);
        FrameLayout container = new FrameLayout(getContext());
        parent.addView(container, index, params);
        container.addView(target, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // The badge is added last so it draws above the target. A second call for the same target
        // finds the container as a FrameLayout parent and does not wrap again.
        container.addView(this);
    }
}
