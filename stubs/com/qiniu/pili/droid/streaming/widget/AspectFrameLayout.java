// Stand-in for Qiniu streaming's AspectFrameLayout: the camera preview's frame.
package com.qiniu.pili.droid.streaming.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AspectFrameLayout extends FrameLayout {
    public enum SHOW_MODE { REAL, FULL }

    private SHOW_MODE mode = SHOW_MODE.REAL;

    public AspectFrameLayout(Context context) {
        super(context);
    }

    public AspectFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Stored only; the library's layout resizes to keep the aspect.
     */
    public void setShowMode(SHOW_MODE mode) {
        this.mode = mode;
    }
}
