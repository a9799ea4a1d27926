/*
 * Measures a staggered grid by its content so a RecyclerView can wrap around its items. onMeasure
 * asks measureItem about each adapter position in turn. measureItem binds, measures and recycles
 * one view, then writes its size with margins into the shared measuredSize buffer. The size along
 * the scroll axis is added to whichever span is shortest at that moment, found by
 * findMinSpanIndex. The longest span, from getMaxSpan, becomes the measured size along that axis,
 * and an EXACTLY spec from the parent replaces either dimension.
 */
package com.renretec.yeswant.views;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.view.ViewGroup;

public class ExStaggeredGridLayoutManager extends StaggeredGridLayoutManager {
    /**
     * Output buffer reused for every item: index 0 holds the width and index 1 the height, both
     * with margins included.
     */
    private int[] measuredSize = new int[2];
    /**
     * Running length of each span along the scroll axis; it is rebuilt from zero on every measure
     * pass, so no length carries over from an earlier pass.
     */
    private int[] spanSizes;

    public ExStaggeredGridLayoutManager(int spanCount, int orientation) {
        super(spanCount, orientation);
    }


    @Override
    public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec) {
        int sizeMode, widthSize, heightSize, mesuredHeight, measuredWidth;

        sizeMode = View.MeasureSpec.getMode(widthSpec);
        widthSize = View.MeasureSpec.getSize(widthSpec);
        heightSize = View.MeasureSpec.getSize(heightSpec);

        int itemCount = getItemCount();
        spanSizes = new int[getSpanCount()];

        for (int i = 0; i < itemCount; i++) {
            int wSpec = View.MeasureSpec.makeMeasureSpec(i, View.MeasureSpec.UNSPECIFIED);
            int hSpec = View.MeasureSpec.makeMeasureSpec(i, View.MeasureSpec.UNSPECIFIED);
            // 获取子视图的宽高
            measureItem(recycler, i, wSpec, hSpec, measuredSize);
            if (getOrientation() == VERTICAL) {
                // Greedy fill, where each item goes to the shortest span. With two spans and
                // heights 100, 50 and 80, the spans become [100,0], then [100,50], then [100,130],
                // giving 130. If measureItem skips a position or fails, the buffer still holds the
                // previous item's size, and that size is added again.
                spanSizes[findMinSpanIndex(spanSizes)] += measuredSize[1];//计算父容器高度
            } else {
                spanSizes[findMinSpanIndex(spanSizes)] += measuredSize[0];//计算父容器宽度
            }/*计算各个列的总高度/总宽度*/
        }
        mesuredHeight = 0;
        measuredWidth = 0;

        if (getOrientation() == VERTICAL) {
            mesuredHeight = getMaxSpan(spanSizes);
        } else {
            measuredWidth = getMaxSpan(spanSizes);
        }
        //计算父容器宽高
        switch (sizeMode) {
            case View.MeasureSpec.EXACTLY:
                measuredWidth = widthSize;
                break;
            case View.MeasureSpec.AT_MOST:
                break;
            case View.MeasureSpec.UNSPECIFIED:
                break;
        }

        sizeMode = View.MeasureSpec.getMode(heightSpec);
        switch (sizeMode) {
            case View.MeasureSpec.EXACTLY:
                mesuredHeight = heightSize;
                break;
            case View.MeasureSpec.AT_MOST:
                break;
            case View.MeasureSpec.UNSPECIFIED:
                break;
        }

        //设置父容器宽高
        setMeasuredDimension(measuredWidth, mesuredHeight);
    }

    /**
     * 测量每个子视图宽高并回收
     */
    private void measureItem(RecyclerView.Recycler recycler, int pos, int widthSpec, int heightSpec, int[] measuredDimension) {
        // A position past the adapter end leaves the buffer unchanged.
        if (pos >= getItemCount())
            return;

        try {
            // The recycler returns a view bound to this position, and recycleView hands it back
            // after measuring, so this pass keeps no views attached.
            View view = recycler.getViewForPosition(pos);

            if (view != null) {
                RecyclerView.LayoutParams p = (RecyclerView.LayoutParams) view.getLayoutParams();

                // getChildMeasureSpec subtracts the manager's padding from the given spec and
                // combines it with the child's layout size, as a ViewGroup would for its own
                // children.
                int childWidthSpec = ViewGroup.getChildMeasureSpec(widthSpec,
                        getPaddingLeft() + getPaddingRight(), p.width);
                int childHeightSpec = ViewGroup.getChildMeasureSpec(heightSpec,
                        getPaddingTop() + getPaddingBottom(), p.height);
                view.measure(childWidthSpec, childHeightSpec);
                measuredDimension[0] = view.getMeasuredWidth() + p.leftMargin + p.rightMargin;
                measuredDimension[1] = view.getMeasuredHeight() + p.topMargin + p.bottomMargin;
                recycler.recycleView(view);
            }
        } catch (Exception e) {
            // Any failure, such as a failed layout params cast, is only logged; the buffer keeps
            // its earlier values.
            e.printStackTrace();
        }
    }

    private int getMaxSpan(int[] spanSizes) {
        // Element 0 is read first, so the array must not be empty.
        int maxSize = spanSizes[0];
        for (int size : spanSizes) {
            maxSize = size > maxSize ? size : maxSize;
        }
        return maxSize;
    }

    private int findMinSpanIndex(int[] spanSizes) {
        // The comparison is strict, so ties go to the lowest index: [40, 20, 20] yields 1.
        int minSize = spanSizes[0], minIndex = 0;
        for (int i = 0; i < spanSizes.length; i++) {
            if (spanSizes[i] < minSize) {
                minSize = spanSizes[i];
                minIndex = i;
            }
        }
        return minIndex;
    }
}
