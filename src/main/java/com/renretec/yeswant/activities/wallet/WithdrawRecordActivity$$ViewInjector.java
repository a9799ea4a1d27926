/*
 * Binds the eight views of WithdrawRecordActivity's layout, including the refresh layout, the list
 * and the empty-state views, to its annotated fields, and nulls them again in reset. Each view is
 * looked up by resource id against source and cast to the declared field type.
 */
package com.renretec.yeswant.activities.wallet;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.Injector;

import com.renretec.yeswant.R;

public class WithdrawRecordActivity$$ViewInjector<T extends com.renretec.yeswant.activities.wallet.WithdrawRecordActivity> implements Injector<T> {
  /**
   * Every lookup is required: a view missing from the inflated layout, or one of another type,
   * makes inject throw with the quoted field description. The layout must therefore keep every id
   * listed here. WithdrawRecordActivity.onCreate runs this before initViews reads the fields.
   */
  @Override public void inject(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.id_back_img, "field 'mBackImg'");
    target.mBackImg = finder.castView(view, R.id.id_back_img, "field 'mBackImg'");
    view = finder.findRequiredView(source, R.id.id_total_tv, "field 'mTotalTv'");
    target.mTotalTv = finder.castView(view, R.id.id_total_tv, "field 'mTotalTv'");
    view = finder.findRequiredView(source, R.id.id_common_swipe_refresh_layout, "field 'mCommonSwipeRefreshLayout'");
    target.mCommonSwipeRefreshLayout = finder.castView(view, R.id.id_common_swipe_refresh_layout, "field 'mCommonSwipeRefreshLayout'");
    view = finder.findRequiredView(source, R.id.id_recycler_view, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.id_recycler_view, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.id_nodata_layout, "field 'mNoDataLayout'");
    target.mNoDataLayout = finder.castView(view, R.id.id_nodata_layout, "field 'mNoDataLayout'");
    view = finder.findRequiredView(source, R.id.id_nodata_img, "field 'mNoDataImg'");
    target.mNoDataImg = finder.castView(view, R.id.id_nodata_img, "field 'mNoDataImg'");
    view = finder.findRequiredView(source, R.id.id_nodata_text1, "field 'mNoDataTv1'");
    target.mNoDataTv1 = finder.castView(view, R.id.id_nodata_text1, "field 'mNoDataTv1'");
    view = finder.findRequiredView(source, R.id.id_nodata_text2, "field 'mNoDataTv2'");
    target.mNoDataTv2 = finder.castView(view, R.id.id_nodata_text2, "field 'mNoDataTv2'");
  }

  /**
   * Drops every reference set by inject, so the fields read null afterwards.
   */
  @Override public void reset(T target) {
    target.mBackImg = null;
    target.mTotalTv = null;
    target.mCommonSwipeRefreshLayout = null;
    target.mRecyclerView = null;
    target.mNoDataLayout = null;
    target.mNoDataImg = null;
    target.mNoDataTv1 = null;
    target.mNoDataTv2 = null;
  }
}
