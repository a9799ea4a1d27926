/*
 * Binds the ten view fields of the income-detail activity to views in its layout and clears them
 * again. inject looks up each view by resource id through the finder and then casts it to the
 * field's declared type; the quoted field name is passed along so a failed lookup or cast can name
 * the field. reset sets the same ten fields to null, so the target holds no view references after
 * teardown. inject has to run before the activity reads any of these fields.
 */
package com.renretec.yeswant.activities.wallet;

import android.view.View;

import butterknife.ButterKnife;

import com.renretec.yeswant.R;

/**
 * The type parameter lets one injector serve the activity or any subclass of it, since all it
 * needs is the ten package-visible fields.
 */
public class BuyerIncomeDetailActivity$$ViewInjector<T extends com.renretec.yeswant.activities.wallet.BuyerIncomeDetailActivity> implements ButterKnife.Injector<T> {
  @Override
  public void inject(final ButterKnife.Finder finder, final T target, Object source) {

    // A single local is reused for every lookup; each findRequiredView result is cast and stored
    // before the next lookup overwrites it.
    View view;
    view = finder.findRequiredView(source, R.id.id_top_layout, "field 'mTopLayout'");
    target.mTopLayout = finder.castView(view, R.id.id_top_layout, "field 'mTopLayout'");
    view = finder.findRequiredView(source, R.id.id_back_img, "field 'mBackImg'");
    target.mBackImg = finder.castView(view, R.id.id_back_img, "field 'mBackImg'");
    view = finder.findRequiredView(source, R.id.id_filter_img, "field 'mFilterImg'");
    target.mFilterImg = finder.castView(view, R.id.id_filter_img, "field 'mFilterImg'");
    view = finder.findRequiredView(source, R.id.id_settle_des_iv, "field 'mSettleDesImg'");
    target.mSettleDesImg = finder.castView(view, R.id.id_settle_des_iv, "field 'mSettleDesImg'");
    view = finder.findRequiredView(source, R.id.id_collocation_income_tv, "field 'mCollocationIncomeTv'");
    target.mCollocationIncomeTv = finder.castView(view, R.id.id_collocation_income_tv, "field 'mCollocationIncomeTv'");
    view = finder.findRequiredView(source, R.id.id_detail_type_tv, "field 'mDetailTypeTv'");
    target.mDetailTypeTv = finder.castView(view, R.id.id_detail_type_tv, "field 'mDetailTypeTv'");
    view = finder.findRequiredView(source, R.id.id_commission_income_total_tv, "field 'mCommissionIncomeTv'");
    target.mCommissionIncomeTv = finder.castView(view, R.id.id_commission_income_total_tv, "field 'mCommissionIncomeTv'");
    view = finder.findRequiredView(source, R.id.id_complete_order_tv, "field 'mCompleteOrderTv'");
    target.mCompleteOrderTv = finder.castView(view, R.id.id_complete_order_tv, "field 'mCompleteOrderTv'");
    view = finder.findRequiredView(source, R.id.id_tab_layout, "field 'mTabLayout'");
    target.mTabLayout = finder.castView(view, R.id.id_tab_layout, "field 'mTabLayout'");
    view = finder.findRequiredView(source, R.id.id_supplier_red_income_viewpager, "field 'mViewPager'");
    target.mViewPager = finder.castView(view, R.id.id_supplier_red_income_viewpager, "field 'mViewPager'");
  }

  /**
   * Clears exactly the fields that inject sets, one for one, so adding a binding means adding it
   * in both methods.
   */
  @Override
  public void reset(T target) {

    target.mTopLayout = null;
    target.mBackImg = null;
    target.mFilterImg = null;
    target.mSettleDesImg = null;
    target.mCollocationIncomeTv = null;
    target.mDetailTypeTv = null;
    target.mCommissionIncomeTv = null;
    target.mCompleteOrderTv = null;
    target.mTabLayout = null;
    target.mViewPager = null;
  }
}
