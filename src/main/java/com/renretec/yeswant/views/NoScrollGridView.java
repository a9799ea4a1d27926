/*
 * Declares no behaviour of its own. Measuring comes entirely from WrapContentGridView, and the
 * three constructors forward to it for creation from code, XML and styles.
 */
package com.renretec.yeswant.views;

import android.content.Context;
import android.util.AttributeSet;

import com.renretec.yeswant.views.GideViewPage.WrapContentGridView;

/** A GridView that measures all its rows, for use inside a scrolling parent (WrapContentGridView measures it). */
public class NoScrollGridView extends WrapContentGridView {
    public NoScrollGridView(Context context) {
        super(context);
    }

    public NoScrollGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NoScrollGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
