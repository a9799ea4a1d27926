/*
 * Lays out a list of items as a horizontally paged set of grids. A GridViewPagerDataAdapter
 * supplies the items, the rows and columns per page, a BaseAdapter for each page's slice, and the
 * click handling. setGridViewPagerDataAdapter copies those settings and calls populatePages, which
 * reuses or creates one WrapContentGridView per page, then hands them to a new
 * GridViewPagerAdapter and installs it. The gridViews list is kept between calls so pages are
 * reused, and onMeasure sizes the pager to its tallest page.
 */
package com.renretec.yeswant.views.GideViewPage;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;

import com.renretec.yeswant.utils.DensityUtils;

import java.util.ArrayList;
import java.util.List;

public class GridViewPager extends ViewPager {

    private List items;
    private int rowCount;
    private int columnCount;
    private GridViewPagerAdapter pagerAdapter;
    /**
     * One grid per page, kept across populatePages calls so existing pages are reused and surplus
     * ones trimmed.
     */
    private List<GridView> gridViews = new ArrayList<>();
    private GridViewPagerDataAdapter dataAdapter;
    private Context context;

    public GridViewPager(Context context) {
        super(context);
        this.context = context;
    }

    public GridViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public GridViewPagerDataAdapter getGridViewPagerDataAdapter() {
        return dataAdapter;
    }

    public void setGridViewPagerDataAdapter(GridViewPagerDataAdapter adapter) {
        dataAdapter = adapter;
        // With null or empty items the call stops right after storing the adapter, so the fields
        // and pages from any earlier adapter stay in place.
        if (dataAdapter.items == null || dataAdapter.items.size() == 0) {
            return;
        }
        items = dataAdapter.items;
        rowCount = dataAdapter.rows;
        columnCount = dataAdapter.columns;
        populatePages();
    }

    public void populatePages() {
        // Rows and columns must both be positive, or itemsPerPage is zero and the division below
        // throws.
        final int itemsPerPage = rowCount * columnCount;
        // Ceiling division: 10 items at 2 rows by 4 columns gives 10 / 8 = 1, plus 1 for the
        // remainder, so 2 pages.
        int pages = items.size() / itemsPerPage + (items.size() % itemsPerPage == 0 ? 0 : 1);

        if (gridViews.size() > pages) {
            // Drops grids from the end when the new data needs fewer pages than before.
            for (int i = gridViews.size() - 1; i >= pages; --i) {
                gridViews.remove(i);
            }
        }

        for (int currentPage = 0; currentPage < pages; currentPage++) {
            final WrapContentGridView gridView;
            if (currentPage < gridViews.size()) {
                gridView = (WrapContentGridView) gridViews.get(currentPage);
            } else {
                gridView = new WrapContentGridView(getContext());
                gridView.setGravity(Gravity.CENTER);
                gridView.setClickable(true);
                gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
                gridView.setFocusable(true);
                gridView.setHorizontalSpacing(DensityUtils.dip2px(context, 0.5F));
                gridView.setVerticalSpacing(DensityUtils.dip2px(context, 0.5F));
                gridViews.add(gridView);
            }

            gridView.setNumColumns(columnCount);
            final int from = currentPage * itemsPerPage;
            // End of this page's slice, capped at the list size: for page 1 in the example above,
            // from is 8 and the end is min(16, 10) = 10, so the last page holds 2 items.
            final int pageSizeOffset = Math.min((currentPage + 1) * itemsPerPage, items.size());
            final BaseAdapter adapter = dataAdapter.createPageAdapter(items.subList(from, pageSizeOffset), currentPage);
            gridView.setAdapter(adapter);
            // Copied into a final local so each listener reports the page it was built for.
            final int page = currentPage;
            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // After the data adapter handles the click, both this page's grid and the
                    // pager are told to refresh.
                    dataAdapter.onPageItemClick(parent, view, position, id, page);
                    adapter.notifyDataSetChanged();
                    pagerAdapter.notifyDataSetChanged();
                }
            });
        }

        // A new pager adapter is built on every call, so the pager rebinds all of its pages.
        pagerAdapter = new GridViewPagerAdapter(getContext(), gridViews);
        setAdapter(pagerAdapter);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int maxHeight = 0;
        // Each page is measured with an unspecified height so it reports its full content height,
        // and the tallest one wins.
        for (int i = 0; gridViews != null && i < gridViews.size(); i++) {
            final View childView = gridViews.get(i);
            childView.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            int h = childView.getMeasuredHeight();
            if (h > maxHeight) {
                maxHeight = h;
            }
        }
        int height = getPaddingBottom() + maxHeight + getPaddingTop();
        // An exact height makes the pager as tall as its tallest page plus padding, instead of
        // whatever height the parent offered.
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
