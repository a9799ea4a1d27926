/*
 * An AppBarLayout whose height is not capped by its parent. Width measures as usual.
 */
package com.renretec.yeswant.views;

import android.content.Context;
import android.support.design.widget.AppBarLayout;
import android.util.AttributeSet;

public class EntireAppBarLayout extends AppBarLayout {
    public EntireAppBarLayout(Context context) {
        super(context);
    }

    public EntireAppBarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height spec is replaced with AT_MOST 536870911 (Integer.MAX_VALUE >> 2), which fits
        // the 30-bit size field of a MeasureSpec. The layout takes the full height of its content.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}
