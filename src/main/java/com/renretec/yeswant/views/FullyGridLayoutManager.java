/*
 * Measures a grid by its content so a RecyclerView can wrap its items instead of taking the full
 * space offered. onMeasure calls measureItem for each adapter position, which measures one
 * recycled view with margins into the shared measuredSize buffer. That size is added once per row
 * in vertical mode, plus spacing, or once per column in horizontal mode. An EXACTLY spec from the
 * parent then replaces the computed width or height.
 */
package com.renretec.yeswant.views;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.renretec.yeswant.utils.DensityUtils;

public class FullyGridLayoutManager extends GridLayoutManager
{
    /**
     * Two-slot buffer filled by measureItem: index 0 is the width, index 1 the height, both with
     * margins.
     */
    private int[] measuredSize = new int[2];//利用它你可以在父容器的重写的onMeasure方法中进行循环添加子视图，获取各个子视图的高度，
    							//然后确定其父容器的高度，这样就不会出现不铺满屏幕的情况，可以帮助实现RecyclerView的wrap_content功能
	public int spacing;

    public FullyGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);

		spacing = DensityUtils.dpToPx(context,10f);
    }

	@Override
	public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec) {
		int sizeMode, widthSize, heightSize, mesuredHeight, measuredWidth;
		sizeMode = View.MeasureSpec.getMode(widthSpec);
		widthSize = View.MeasureSpec.getSize(widthSpec);
		heightSize = View.MeasureSpec.getSize(heightSpec);
		mesuredHeight = 0;
		measuredWidth = 0;

		int itemCount = getItemCount();
		int spanCount = getSpanCount();

		for (int i = 0; i < itemCount; i++) {
			int wSpec = View.MeasureSpec.makeMeasureSpec(i, View.MeasureSpec.UNSPECIFIED);
			int hSpec = View.MeasureSpec.makeMeasureSpec(i, View.MeasureSpec.UNSPECIFIED);
			// 获取子视图的宽高
			measureItem(recycler, i, wSpec, hSpec, measuredSize);
			if (getOrientation() == HORIZONTAL) {
				// Only indices divisible by spanCount, the first of each column, add width; the
				// height comes from item 0 alone.
				measuredWidth = (i % spanCount == 0) ? measuredWidth + measuredSize[0] : measuredWidth;
				mesuredHeight = (i == 0) ? measuredSize[1] : mesuredHeight;
			} else {
				// Height is added once per row. With 7 items and 3 spans, indices 0, 3 and 6
				// count, so rows of height 200 with a spacing of 30 give 3 × 230 = 690.
				mesuredHeight = (i % spanCount == 0) ? mesuredHeight + measuredSize[1] + spacing: mesuredHeight;
				measuredWidth = (i == 0) ? measuredSize[0] : measuredWidth;
			}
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
		if (pos >= getItemCount())
			return;

		try {
			View view = recycler.getViewForPosition(0);
			if (view != null) {
				RecyclerView.LayoutParams p = (RecyclerView.LayoutParams) view.getLayoutParams();

				int childWidthSpec = ViewGroup.getChildMeasureSpec(widthSpec, getPaddingLeft() + getPaddingRight(), p.width);
				int childHeightSpec = ViewGroup.getChildMeasureSpec(heightSpec, getPaddingTop() + getPaddingBottom(), p.height);

				view.measure(childWidthSpec, childHeightSpec);

				// Margins are included so each row's size matches the space its items occupy in
				// layout.
				measuredDimension[0] = view.getMeasuredWidth() + p.leftMargin + p.rightMargin;
				measuredDimension[1] = view.getMeasuredHeight() + p.bottomMargin + p.topMargin;
				recycler.recycleView(view);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
