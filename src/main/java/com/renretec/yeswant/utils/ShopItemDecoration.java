/*
 * Offsets the items of a horizontal RecyclerView: the first item starts edge pixels in, later
 * items have space pixels on their left, the last item ends edge pixels from the end, and every
 * item gets vertical pixels above and below.
 */
package com.renretec.yeswant.utils;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Spacing for the room's horizontal goods strip: edge before the first and after the last item,
 * space between items, and vertical above and below each.
 */
public class ShopItemDecoration extends RecyclerView.ItemDecoration {
    private final int edge, space, vertical;

    public ShopItemDecoration(int edge, int space, int vertical) {
        this.edge = edge;
        this.space = space;
        this.vertical = vertical;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // The item count is read again on every call, so which item is the last follows the
        // adapter's current size.
        int count = parent.getAdapter() == null ? 0 : parent.getAdapter().getItemCount();
        outRect.left = position == 0 ? edge : space;
        // Only the last item gets a right offset; the gap between items comes entirely from the
        // next item's left space.
        outRect.right = position == count - 1 ? edge : 0;
        outRect.top = vertical;
        outRect.bottom = vertical;
    }
}
