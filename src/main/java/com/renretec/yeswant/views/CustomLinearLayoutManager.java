/*
 * Sizes a RecyclerView's linear layout by measuring one child and scaling it along the scroll
 * axis, so the list can wrap its content. onMeasure asks measureChild to measure the child at
 * itemPosition into measuredSize, adds the padding and then, for any axis not fixed by an EXACTLY
 * spec, multiplies by the item count. measuredSize is an instance array that measureChild writes
 * and onMeasure reads, so it persists from one measure pass to the next. Layout itself is left to
 * LinearLayoutManager.
 */
package com.renretec.yeswant.views;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

public class CustomLinearLayoutManager extends LinearLayoutManager {
    private Context context;

    public CustomLinearLayoutManager(Context context) {
        super(context);
        this.context = context;
    }

    private final int[] spareSize = new int[2];
    private int defaultSize = 100;
    private int itemPosition = 0;

    @Override
    public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec) {
        final int widthMode = View.MeasureSpec.getMode(widthSpec);
        final int heightMode = View.MeasureSpec.getMode(heightSpec);
        final int widthSize = View.MeasureSpec.getSize(widthSpec);
        final int heightSize = View.MeasureSpec.getSize(heightSpec);

        int measuredWidth;
        int measuredHeight;

        // The list is sized from the measured size of a single child
        try{
            // The height spec has mode UNSPECIFIED, so its size (itemPosition, here 0) does not
            // limit the child and it reports its natural height. An empty adapter makes
            // getViewForPosition throw IndexOutOfBoundsException, which is caught so that
            // measuring still finishes.
            measureChild(recycler, itemPosition, widthSpec, View.MeasureSpec.makeMeasureSpec(itemPosition, View.MeasureSpec.UNSPECIFIED), measuredSize);
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        }

        // The padded single-item size is what gets multiplied, so padding is counted once per
        // item. For example, a 40px-tall child with 8px top and bottom padding gives 56 per item.
        if(getOrientation() == LinearLayoutManager.HORIZONTAL){
            measuredWidth = measuredSize[0] + getPaddingLeft() + getPaddingRight();
            measuredHeight = measuredSize[1] + getPaddingTop() + getPaddingBottom();

            switch (widthMode) {
                case View.MeasureSpec.EXACTLY:
                    measuredWidth = widthSize;
                    break;
                case View.MeasureSpec.UNSPECIFIED:
                case View.MeasureSpec.AT_MOST:
                    // Width is the smaller of the available width and one padded item times the
                    // count. For example, a 300px item with 5 items against a 1080px limit gives
                    // min(1080, 1500) = 1080.
                    measuredWidth = widthSize < measuredWidth * getItemCount() ? widthSize : measuredWidth * getItemCount();
                    break;
            }
            switch (heightMode) {
                case View.MeasureSpec.EXACTLY:
                    measuredHeight = heightSize;
                    break;
            }
        } else {
            measuredWidth = measuredSize[0] + getPaddingLeft() + getPaddingRight();
            measuredHeight = measuredSize[1] + getPaddingTop() + getPaddingBottom();

            switch (widthMode) {
                case View.MeasureSpec.EXACTLY:
                    measuredWidth = widthSize;
                    break;
            }

            switch (heightMode) {
                case View.MeasureSpec.EXACTLY:
                    measuredHeight = heightSize;
                    break;
                case View.MeasureSpec.UNSPECIFIED:
                case View.MeasureSpec.AT_MOST:
                    // For a vertical list with AT_MOST or UNSPECIFIED, height is one padded item
                    // times the count with no cap. For example, 56 × 4 items = 224.
                    measuredHeight = measuredHeight * getItemCount();
                    break;
            }
        }
        setMeasuredDimension(measuredWidth, measuredHeight);
    }

    /**
     * This holds width and height including margins. When the adapter is empty the values from the
     * last successful measure are kept, or zeros if there has been none.
     */
    private int[] measuredSize = new int[2];
    /**
     * Only the height spec is adjusted for the parent's vertical padding and the child's layout
     * height; the width spec is passed to the child as given. The view goes back to the recycler
     * afterwards so the measuring leaves no attached child behind.
     */
    private void measureChild(RecyclerView.Recycler recycler, int position, int widthSize, int heightSize, int[] spareSize) {
        View view = recycler.getViewForPosition(position);
        if(view != null) {
            RecyclerView.LayoutParams p = (RecyclerView.LayoutParams) view.getLayoutParams();
            int childHeightSpec = ViewGroup.getChildMeasureSpec(heightSize, getPaddingTop() + getPaddingBottom(), p.height);
            view.measure(widthSize, childHeightSpec);
            spareSize[0] = view.getMeasuredWidth()+ p.leftMargin + p.rightMargin;
            spareSize[1] = view.getMeasuredHeight() + p.topMargin + p.bottomMargin;
            recycler.recycleView(view);
        }
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        super.onLayoutChildren(recycler, state);
    }
}
