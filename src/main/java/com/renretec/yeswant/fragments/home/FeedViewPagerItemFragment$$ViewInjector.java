/*
 * Binds the fragment's seven view fields to views found by id in a source, and clears them again.
 * inject asks the ButterKnife finder for each required view and casts it to the field's type.
 * reset sets the same fields back to null so the fragment stops holding the views.
 */
package com.renretec.yeswant.fragments.home;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.renretec.yeswant.R;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;

public class FeedViewPagerItemFragment$$ViewInjector<T extends FeedViewPagerItemFragment>
        implements ButterKnife.Injector<T> {
    /**
     * The text passed with each id names the field in the finder's error when the view is absent
     * or fails the cast. Lookup of one field does not depend on another, so their order is free.
     */
    @Override
    public void inject(ButterKnife.Finder finder, T target, Object source) {
        target.swipeRefreshLayout = (SwipeRefreshLayout) finder.castView((View) finder.findRequiredView(source,
                R.id.swipe_refresh_layout, "field 'swipeRefreshLayout'"), R.id.swipe_refresh_layout, "field 'swipeRefreshLayout'");
        target.ultimateRecyclerView = (UltimateRecyclerView) finder.castView((View) finder.findRequiredView(source,
                R.id.ultimate_recycler_view, "field 'ultimateRecyclerView'"), R.id.ultimate_recycler_view, "field 'ultimateRecyclerView'");
        target.nodataLayout = (LinearLayout) finder.castView((View) finder.findRequiredView(source,
                R.id.nodata_layout, "field 'nodataLayout'"), R.id.nodata_layout, "field 'nodataLayout'");
        target.nodataImg = (ImageView) finder.castView((View) finder.findRequiredView(source,
                R.id.nodata_img, "field 'nodataImg'"), R.id.nodata_img, "field 'nodataImg'");
        target.nodataText1 = (TextView) finder.castView((View) finder.findRequiredView(source,
                R.id.nodata_text1, "field 'nodataText1'"), R.id.nodata_text1, "field 'nodataText1'");
        target.nodataText2 = (TextView) finder.castView((View) finder.findRequiredView(source,
                R.id.nodata_text2, "field 'nodataText2'"), R.id.nodata_text2, "field 'nodataText2'");
        target.mMainLayout = (ViewGroup) finder.castView((View) finder.findRequiredView(source,
                R.id.rl_main, "field 'mMainLayout'"), R.id.rl_main, "field 'mMainLayout'");
    }

    /**
     * Must stay the mirror of inject: a field bound there and not nulled here keeps its view alive
     * after reset.
     */
    @Override
    public void reset(T target) {
        target.swipeRefreshLayout = null;
        target.ultimateRecyclerView = null;
        target.nodataLayout = null;
        target.nodataImg = null;
        target.nodataText1 = null;
        target.nodataText2 = null;
        target.mMainLayout = null;
    }
}
