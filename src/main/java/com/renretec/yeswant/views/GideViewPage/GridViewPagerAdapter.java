/*
 * Serves prebuilt GridView pages to a ViewPager, using each GridView itself as the page key.
 */
package com.renretec.yeswant.views.GideViewPage;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import java.util.List;

/** The pages of a GridViewPager: one grid of items each. */
public class GridViewPagerAdapter extends PagerAdapter {
    private final Context context;
    private final List<GridView> gridViews;

    public GridViewPagerAdapter(Context context, List<GridView> gridViews) {
        this.context = context;
        this.gridViews = gridViews;
    }

    @Override
    public int getCount() {
        // A null list means no pages instead of a crash.
        return gridViews == null ? 0 : gridViews.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Identity works because instantiateItem returns the very view it added.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        GridView page = gridViews.get(position);
        // The same GridView objects are reused across instantiations, and a view can have only one
        // parent, so a page still attached elsewhere is detached before it is added.
        if (page.getParent() != null) {
            ((ViewGroup) page.getParent()).removeView(page);
        }
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
