/*
 * ListView whose height is capped by a settable limit. onMeasure swaps the parent's height spec
 * for an AT_MOST spec of maxHeight, so the list wraps its rows up to that limit.
 */
package com.renretec.yeswant.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 高度不超过设定最大值的ListView
 */
public class MaxHeightListView extends ListView {

    private int maxHeight;

    public int getListViewHeight() {
        return maxHeight;
    }

    public void setListViewMaxHeight(int height) {
        this.maxHeight = height;
    }

    public MaxHeightListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }


    public MaxHeightListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MaxHeightListView(Context context) {
        super(context); //利用系统默认构造器进行初始化
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // A negative limit keeps the parent's spec; zero or more replaces it. For example, 600
        // becomes AT_MOST 600, so a list with less content stays shorter.
        int height = maxHeight > -1 ? MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST) : heightMeasureSpec;
        super.onMeasure(widthMeasureSpec, height);// 重新计算控件的宽高
    }
}
