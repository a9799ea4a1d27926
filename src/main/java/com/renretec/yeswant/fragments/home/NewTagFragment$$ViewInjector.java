/*
 * Binds the six views NewTagFragment uses onto that fragment's fields: the swipe-refresh
 * container, the RecyclerView and the four parts of the empty-state layout. inject resolves each
 * ID in source through the ButterKnife finder's required lookup and cast, which fail with the
 * quoted field description when a view is absent or has another type. reset nulls the same six
 * fields.
 */
package com.renretec.yeswant.fragments.home;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.renretec.yeswant.R;
import com.renretec.yeswant.views.CommonSwipeRefreshLayout;

public class NewTagFragment$$ViewInjector<T extends NewTagFragment> implements ButterKnife.Injector<T>{
    /**
     * Every lookup here is required, so the layout must contain all six IDs; none of these
     * bindings is optional.
     */
    @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
        target.mCommonSwipeRefreshLayout = (CommonSwipeRefreshLayout) finder.castView((View) finder.findRequiredView(source, R.id.id_common_swipe_refresh_layout, "field 'mCommonSwipeRefreshLayout'"), R.id.id_common_swipe_refresh_layout, "field 'mCommonSwipeRefreshLayout'");
        target.mRecyclerView = (RecyclerView) finder.castView((View) finder.findRequiredView(source, R.id.id_recycler_view, "field 'mRecyclerView'"), R.id.id_recycler_view, "field 'mRecyclerView'");
        target.mNoDataLayout = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.id_nodata_layout, "field 'mNoDataLayout'"), R.id.id_nodata_layout, "field 'mNoDataLayout'");
        target.mNoDataImg = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.id_nodata_img, "field 'mNoDataImg'"), R.id.id_nodata_img, "field 'mNoDataImg'");
        target.mNoDataTv1 = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.id_nodata_text1, "field 'mNoDataTv1'"), R.id.id_nodata_text1, "field 'mNoDataTv1'");
        target.mNoDataTv2 = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.id_nodata_text2, "field 'mNoDataTv2'"), R.id.id_nodata_text2, "field 'mNoDataTv2'");
    }

    /**
     * Clearing the fields drops the fragment's references to the old view hierarchy.
     */
    @Override public void reset(T target) {
        target.mCommonSwipeRefreshLayout = null;
        target.mRecyclerView = null;
        target.mNoDataLayout = null;
        target.mNoDataImg = null;
        target.mNoDataTv1 = null;
        target.mNoDataTv2 = null;
    }
}
