/*
 * Abstract ImageView base for the floating items. It stores a float progress that FavorLayout's
 * path animator writes through the "value" property and reads back each frame. It also keeps an
 * ended flag that the layout sets when an item's animation finishes and checks before reusing it.
 */
package com.renretec.yeswant.views.Livelike;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public abstract class AnimImageView extends ImageView {
    private boolean animEnded;
    private float value;

    public AnimImageView(Context context) {
        super(context);
    }

    public AnimImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AnimImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Subclasses decide what the tint means; FavorLayout calls this with its color on every item
     * before animating it.
     */
    public abstract void setColor(int color);

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
    }

    public void setValue(float f) {
        value = f;
    }

    public float getValue() {
        return value;
    }

    public void setAnimEnded(boolean animEnded) {
        this.animEnded = animEnded;
    }

    public boolean isAnimEnded() {
        return animEnded;
    }

}
