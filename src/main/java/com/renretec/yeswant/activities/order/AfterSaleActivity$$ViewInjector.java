/*
 * Binds the after-sale screen's views into the activity's fields and releases them again. inject
 * looks up each view by its resource id in the given source through the finder, casts it to the
 * field's declared type and stores it on the target; reset nulls the same nine fields. Because
 * every lookup is required, ButterKnife throws if any id is absent from the inflated layout, so
 * inject must run only after the target's content view is set.
 */
package com.renretec.yeswant.activities.order;

import android.view.View;

import butterknife.ButterKnife;

import com.renretec.yeswant.R;

public class AfterSaleActivity$$ViewInjector<T extends com.renretec.yeswant.activities.order.AfterSaleActivity > implements ButterKnife.Injector<T> {
  /**
   * Each pair of calls finds one view, then casts it, reusing the same local view variable for all
   * nine fields.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted field description is used only in the exception message when the view is missing
    // or has the wrong type.
    view = finder.findRequiredView(source, R.id.id_after_sale_back_btn, "field 'mBackImg'");
    target.mBackImg = finder.castView(view, R.id.id_after_sale_back_btn, "field 'mBackImg'");
    view = finder.findRequiredView(source, R.id.id_after_sale_search_img, "field 'mSearchImg'");
    target.mSearchImg = finder.castView(view, R.id.id_after_sale_search_img, "field 'mSearchImg'");
    view = finder.findRequiredView(source, R.id.id_common_swipe_refresh_layout, "field 'mCommonSwipeRefreshLayout'");
    target.mCommonSwipeRefreshLayout = finder.castView(view, R.id.id_common_swipe_refresh_layout, "field 'mCommonSwipeRefreshLayout'");
    view = finder.findRequiredView(source, R.id.id_recycler_view, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.id_recycler_view, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.id_nodata_layout, "field 'mNoDataLayout'");
    target.mNoDataLayout = finder.castView(view, R.id.id_nodata_layout, "field 'mNoDataLayout'");
    view = finder.findRequiredView(source, R.id.id_nodata_img, "field 'mNoDataImg'");
    target.mNoDataImg = finder.castView(view, R.id.id_nodata_img, "field 'mNoDataImg'");
    view = finder.findRequiredView(source, R.id.id_nodata_text1, "field 'mNoTv1'");
    target.mNoTv1 = finder.castView(view, R.id.id_nodata_text1, "field 'mNoTv1'");
    view = finder.findRequiredView(source, R.id.id_nodata_text2, "field 'mNoTv2'");
    target.mNoTv2 = finder.castView(view, R.id.id_nodata_text2, "field 'mNoTv2'");
    view = finder.findRequiredView(source, R.id.id_refund_des_img, "field 'mRefundDesImg'");
    target.mRefundDesImg = finder.castView(view, R.id.id_refund_des_img, "field 'mRefundDesImg'");
  }

  /**
   * Nulls exactly the fields inject assigns, so the target stops holding references to its views.
   */
  @Override public void reset(T target) {
    target.mBackImg = null;
    target.mSearchImg = null;
    target.mCommonSwipeRefreshLayout = null;
    target.mRecyclerView = null;
    target.mNoDataLayout = null;
    target.mNoDataImg = null;
    target.mNoTv1 = null;
    target.mNoTv2 = null;
    target.mRefundDesImg = null;
  }
}
