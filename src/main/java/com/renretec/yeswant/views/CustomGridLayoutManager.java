/*
 * Grid layout manager that measures its own height as the sum of its rows' heights, including
 * bottom decorations. It takes its width straight from the width spec.
 */
package com.renretec.yeswant.views;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class CustomGridLayoutManager extends GridLayoutManager{
	
	private Context context;

	public CustomGridLayoutManager(Context context, int spanCount) {
		super(context, spanCount);
		this.context = context;
	}
	
	@Override
	public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec) {

        // Every item is fetched and measured. Only the first item of each row (i % spanCount == 0)
        // adds height, so each row is assumed as tall as its first item. Example: 7 items with
        // span 3 count items 0, 3 and 6, giving three rows.
        final int itemCount = state.getItemCount();
        int heightSize = 0;
        for (int i = 0; i < itemCount; i++) {
            View child = recycler.getViewForPosition(i);
            measureChild(child, 0, 0);

            if(i%getSpanCount() == 0){
                heightSize += child.getMeasuredHeight();
                heightSize+=getBottomDecorationHeight(child);
            }
        }

        // Width is the spec size whatever its mode. Height is the summed row total, not limited by
        // heightSpec.
        setMeasuredDimension(View.MeasureSpec.getSize(widthSpec), heightSize);
    }


}
