// Stand-in for SwipeMenuListView's SwipeMenuItem: one button of a row's swipe menu.
package com.baoyz.swipemenulistview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;

public class SwipeMenuItem {
    String title;
    Drawable background;
    int width, titleSize = 14, titleColor = Color.WHITE;

    /**
     * Ignores the context, which the library keeps so that it can resolve resource ids.
     */
    public SwipeMenuItem(Context context) {
    }

    public void setTitle(String title) { this.title = title; }
    public void setBackground(Drawable background) { this.background = background; }
    public void setWidth(int width) { this.width = width; }
    public void setTitleSize(int sp) { titleSize = sp; }
    public void setTitleColor(int color) { titleColor = color; }
}
