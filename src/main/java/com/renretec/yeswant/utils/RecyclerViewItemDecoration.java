/*
 * Computes per-item offsets so that every column ends up the same width after spacing is taken
 * out. The column comes from the span index of grid or staggered layout params, and falls back to
 * position modulo spanCount for other layouts.
 */
package com.renretec.yeswant.utils;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;

/**
 * Even spacing between the cells of a list or grid of spanCount columns; with includeEdge the
 * outer edges get the same spacing too.
 */
public class RecyclerViewItemDecoration extends RecyclerView.ItemDecoration {
    private final int spanCount;
    private final int spacing;
    private final boolean includeEdge;

    public RecyclerViewItemDecoration(int spanCount, int spacing, boolean includeEdge) {
        // spanCount is kept at 1 or more, so the modulo and divisions below never divide by zero.
        this.spanCount = Math.max(1, spanCount);
        this.spacing = spacing;
        this.includeEdge = includeEdge;
    }

    /** The looks lists' spacing of 12dp with edges. */
    public RecyclerViewItemDecoration(Context context, int spanCount) {
        this(spanCount, DensityUtils.dip2px(context, 12), true);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // An item whose adapter position is -1 gets no offsets.
        if (position < 0) return;
        int column = position % spanCount;
        Object lp = view.getLayoutParams();
        if (lp instanceof StaggeredGridLayoutManager.LayoutParams) {
            // Full-span staggered items get no offsets at all.
            if (((StaggeredGridLayoutManager.LayoutParams) lp).isFullSpan()) return;
            column = ((StaggeredGridLayoutManager.LayoutParams) lp).getSpanIndex();
        } else if (lp instanceof GridLayoutManager.LayoutParams) {
            column = ((GridLayoutManager.LayoutParams) lp).getSpanIndex();
        }
        if (includeEdge) {
            // With spacing 12 and 3 columns, left/right come out as 12/4, 8/8 and 4/12: the outer
            // edges are 12 and each gap is 4+8 or 8+4 = 12.
            outRect.left = spacing - column * spacing / spanCount;
            outRect.right = (column + 1) * spacing / spanCount;
            // Only the first row gets top spacing, and every item gets bottom spacing, so each row
            // is separated exactly once.
            if (position < spanCount) outRect.top = spacing;
            outRect.bottom = spacing;
        } else {
            // Without edges, spacing 12 and 3 columns gives left/right 0/8, 4/4 and 8/0, so gaps
            // are 12 and outer edges 0; every row except the first gets top spacing.
            outRect.left = column * spacing / spanCount;
            outRect.right = spacing - (column + 1) * spacing / spanCount;
            if (position >= spanCount) outRect.top = spacing;
        }
    }
}
