/*
 * Gives every item of a RecyclerView the same fixed pixel offsets, regardless of its position.
 */
package com.renretec.yeswant.utils;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * The same left, top, right and bottom offsets (in pixels) around every item.
 */
public class RecyclerViewOffsetsDecoration extends RecyclerView.ItemDecoration {
    private final int left, top, right, bottom;

    /**
     * The four values are kept as pixels exactly as given; no density conversion happens here, so
     * callers convert dp themselves, for example with DensityUtils.
     */
    public RecyclerViewOffsetsDecoration(Context context, int left, int top, int right, int bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(left, top, right, bottom);
    }
}
