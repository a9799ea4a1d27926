/*
 * Abstract data source for GridViewPager: it holds the item list and grid shape, builds a
 * BaseAdapter for each page's slice, and receives item clicks along with the page index.
 */
package com.renretec.yeswant.views.GideViewPage;

import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import java.util.List;

public abstract class GridViewPagerDataAdapter<T> {

    public List items;

    public int rows;

    public int columns;

    public GridViewPagerDataAdapter(List<T> items, int rows, int columns) {
        this.items = items;
        this.rows = rows;
        this.columns = columns;
    }

    public abstract BaseAdapter createPageAdapter(List<T> pageItems, int page);

    /**
     * position is relative to the page's slice, not the full list; add page * rows * columns to
     * get the index in items.
     */
    public abstract void onPageItemClick(AdapterView<?> parent, View view, int position, long id, int page);

}
