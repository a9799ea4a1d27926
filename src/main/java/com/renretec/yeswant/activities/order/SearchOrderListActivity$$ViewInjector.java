/*
 * Binds the order list screen's views into its fields: the back button, title, search box, swipe
 * refresh container and the four views of the empty-result panel. inject looks up each id in the
 * source and casts it to the field's type, and reset sets the same eight fields to null. The list
 * view is not bound here; the activity finds it inside the refresh container.
 */
package com.renretec.yeswant.activities.order;

import android.view.View;

import butterknife.ButterKnife;

import com.renretec.yeswant.R;

public class SearchOrderListActivity$$ViewInjector<T extends com.renretec.yeswant.activities.order.SearchOrderListActivity> implements ButterKnife.Injector<T> {
    @Override public void inject(ButterKnife.Finder finder, T target, Object source) {
        View view;
        // findRequiredView throws with the quoted field description when an id is missing, so
        // every one of these ids must be in the layout.
        view = finder.findRequiredView(source, R.id.back_btn, "field 'backBtn'");
        target.backBtn = finder.castView(view, R.id.back_btn, "field 'backBtn'");
        view = finder.findRequiredView(source, R.id.title_text, "field 'titleText'");
        target.titleText = finder.castView(view, R.id.title_text, "field 'titleText'");
        view = finder.findRequiredView(source, R.id.search_content, "field 'searchContent'");
        target.searchContent = finder.castView(view, R.id.search_content, "field 'searchContent'");
        view = finder.findRequiredView(source, R.id.id_common_swipe_refresh_layout, "field 'mCommonSwipeRefreshLayout'");
        target.mCommonSwipeRefreshLayout = finder.castView(view, R.id.id_common_swipe_refresh_layout, "field 'mCommonSwipeRefreshLayout'");
        // The empty-result panel and its image and two texts are bound separately because
        // loadOrders sets each of them.
        view = finder.findRequiredView(source, R.id.id_nodata_layout, "field 'id_nodata_layout'");
        target.id_nodata_layout = finder.castView(view, R.id.id_nodata_layout, "field 'id_nodata_layout'");
        view = finder.findRequiredView(source, R.id.id_nodata_img, "field 'id_nodata_img'");
        target.id_nodata_img = finder.castView(view, R.id.id_nodata_img, "field 'id_nodata_img'");
        view = finder.findRequiredView(source, R.id.id_nodata_text1, "field 'id_nodata_text1'");
        target.id_nodata_text1 = finder.castView(view, R.id.id_nodata_text1, "field 'id_nodata_text1'");
        view = finder.findRequiredView(source, R.id.id_nodata_text2, "field 'id_nodata_text2'");
        target.id_nodata_text2 = finder.castView(view, R.id.id_nodata_text2, "field 'id_nodata_text2'");
    }

    /**
     * Nulls exactly the fields set in inject, so the activity no longer holds the views.
     */
    @Override public void reset(T target) {
        target.backBtn = null;
        target.titleText = null;
        target.searchContent = null;
        target.mCommonSwipeRefreshLayout = null;
        target.id_nodata_layout = null;
        target.id_nodata_img = null;
        target.id_nodata_text1 = null;
        target.id_nodata_text2 = null;
    }
}
