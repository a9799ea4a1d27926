package com.renretec.yeswant.activities.order;

import android.view.View;

import butterknife.ButterKnife;

import com.renretec.yeswant.R;

/**
 * Generated binding for SearchBuyerSellOrderListActivity. Each id must be present in
 * activity_search_buyer_sell_order, or findRequiredView fails during inject.
 */
public class SearchBuyerSellOrderListActivity$$ViewInjector<T extends com.renretec.yeswant.activities.order.SearchBuyerSellOrderListActivity> implements ButterKnife.Injector<T> {
	@Override
	public void inject(final ButterKnife.Finder finder, final T target, Object source) {
		View view;
		view = finder.findRequiredView(source, R.id.search_content, "field 'searchContent'");
		target.searchContent = finder.castView(view, R.id.search_content, "field 'searchContent'");

		view = finder.findRequiredView(source, R.id.id_common_swipe_refresh_layout, "field 'mCommonSwipeRefreshLayout'");
		target.mCommonSwipeRefreshLayout = finder.castView(view, R.id.id_common_swipe_refresh_layout, "field 'mCommonSwipeRefreshLayout'");

		view = finder.findRequiredView(source, R.id.id_nodata_layout, "field 'id_nodata_layout'");
		target.id_nodata_layout = finder.castView(view, R.id.id_nodata_layout, "field 'id_nodata_layout'");

		view = finder.findRequiredView(source, R.id.id_nodata_img, "field 'id_nodata_img'");
		target.id_nodata_img = finder.castView(view, R.id.id_nodata_img, "field 'id_nodata_img'");

		view = finder.findRequiredView(source, R.id.id_nodata_text1, "field 'id_nodata_text1'");
		target.id_nodata_text1 = finder.castView(view, R.id.id_nodata_text1, "field 'id_nodata_text1'");

		view = finder.findRequiredView(source, R.id.id_nodata_text2, "field 'id_nodata_text2'");
		target.id_nodata_text2 = finder.castView(view, R.id.id_nodata_text2, "field 'id_nodata_text2'");

		view = finder.findRequiredView(source, R.id.cancel_btn, "field 'mCancelTv'");
		target.mCancelTv = finder.castView(view, R.id.cancel_btn, "field 'mCancelTv'");
	}

	@Override
	public void reset(T target) {
		target.searchContent = null;
		target.mCommonSwipeRefreshLayout = null;
		target.id_nodata_layout = null;
		target.id_nodata_img = null;
		target.id_nodata_text1 = null;
		target.id_nodata_text2 = null;
		target.mCancelTv = null;
	}
}
