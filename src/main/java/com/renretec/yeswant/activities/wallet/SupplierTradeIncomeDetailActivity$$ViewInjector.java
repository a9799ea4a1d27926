/*
 * Binds the income detail screen's views for ButterKnife. ButterKnife.inject on the activity finds
 * this class by name and calls inject. inject looks up each view id in the inflated layout and
 * stores the cast view in the matching package-private field of the target, and reset sets the
 * same fields back to null. Every lookup is required, so the layout set by setContentView must
 * already be in place when inject runs.
 */
package com.renretec.yeswant.activities.wallet;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.renretec.yeswant.R;
import com.renretec.yeswant.views.CommonSwipeRefreshLayout;

/**
 * T may be the activity or a subclass of it, and every write goes straight to its fields, so those
 * fields cannot be private.
 */
public class SupplierTradeIncomeDetailActivity$$ViewInjector<T extends SupplierTradeIncomeDetailActivity> implements ButterKnife.Injector<T> {
  /**
   * Each pair of calls finds a view by id in source and casts it to the field's declared type. The
   * quoted field name appears only in the error raised when an id is absent from the layout or its
   * view has another type, so inject stops at the first bad id instead of leaving a field null.
   */
  @Override public void inject(final ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.id_top_layout, "field 'mTopLayout'");
    target.mTopLayout = finder.castView(view, R.id.id_top_layout, "field 'mTopLayout'");
    view = finder.findRequiredView(source, R.id.id_supplier_trade_back, "field 'mBackImg'");
    target.mBackImg = finder.castView(view, R.id.id_supplier_trade_back, "field 'mBackImg'");
    view = finder.findRequiredView(source, R.id.id_filter_iv, "field 'mFilterImg'");
    target.mFilterImg = finder.castView(view, R.id.id_filter_iv, "field 'mFilterImg'");
    view = finder.findRequiredView(source, R.id.id_settle_des_iv, "field 'mSettleDesImg'");
    target.mSettleDesImg = finder.castView(view, R.id.id_settle_des_iv, "field 'mSettleDesImg'");
    view = finder.findRequiredView(source, R.id.id_detail_type_tv, "field 'mDetailTypeTv'");
    target.mDetailTypeTv = finder.castView(view, R.id.id_detail_type_tv, "field 'mDetailTypeTv'");
    view = finder.findRequiredView(source, R.id.id_fact_income_total_tv, "field 'mFactIncomeTotalTv'");
    target.mFactIncomeTotalTv = finder.castView(view, R.id.id_fact_income_total_tv, "field 'mFactIncomeTotalTv'");
    view = finder.findRequiredView(source, R.id.id_trade_total_tv, "field 'mTradeTotalTv'");
    target.mTradeTotalTv = finder.castView(view, R.id.id_trade_total_tv, "field 'mTradeTotalTv'");
    view = finder.findRequiredView(source, R.id.id_pay_commission_tv, "field 'mPayCommissionTv'");
    target.mPayCommissionTv = finder.castView(view, R.id.id_pay_commission_tv, "field 'mPayCommissionTv'");
    view = finder.findRequiredView(source, R.id.id_complete_order_tv, "field 'mCompleteOrderTv'");
    target.mCompleteOrderTv = finder.castView(view, R.id.id_complete_order_tv, "field 'mCompleteOrderTv'");
    // This view is cast to CommonSwipeRefreshLayout, so the view at this id must be that class or
    // a subclass of it.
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
   * Clears every field that inject sets, in the same order, so the target no longer holds its
   * views; this list must name the same fields as inject.
   */
  @Override public void reset(T target) {
    target.mTopLayout = null;
    target.mBackImg = null;
    target.mFilterImg = null;
    target.mSettleDesImg = null;
    target.mDetailTypeTv = null;
    target.mFactIncomeTotalTv = null;
    target.mTradeTotalTv = null;
    target.mPayCommissionTv = null;
    target.mCompleteOrderTv = null;
    target.mCommonSwipeRefreshLayout = null;
    target.mRecyclerView = null;
    target.mNoDataLayout = null;
    target.mNoDataImg = null;
    target.mNoDataTv1 = null;
    target.mNoDataTv2 = null;
  }
}
