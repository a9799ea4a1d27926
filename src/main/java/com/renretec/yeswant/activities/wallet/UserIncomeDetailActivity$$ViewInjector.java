/*
 * Binds the views of UserIncomeDetailActivity's layout to its annotated fields and clears them
 * again. inject looks up each required view by resource id in source and casts it to the field's
 * type. reset nulls the same seven fields so the views can be released.
 */
package com.renretec.yeswant.activities.wallet;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.Injector;

import com.renretec.yeswant.R;

public class UserIncomeDetailActivity$$ViewInjector<T extends com.renretec.yeswant.activities.wallet.UserIncomeDetailActivity> implements Injector<T> {
  /**
   * Each lookup passes the field's description, so a missing view or a wrong type fails with a
   * message naming that field. The activity's onCreate calls this through ButterKnife.inject
   * before initViews reads any of these fields.
   */
  @Override public void inject(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.id_top_layout, "field 'mTopLayout'");
    target.mTopLayout = finder.castView(view, R.id.id_top_layout, "field 'mTopLayout'");
    view = finder.findRequiredView(source, R.id.id_back_btn, "field 'mBackImg'");
    target.mBackImg = finder.castView(view, R.id.id_back_btn, "field 'mBackImg'");
    view = finder.findRequiredView(source, R.id.id_filter_iv, "field 'mFilterImg'");
    target.mFilterImg = finder.castView(view, R.id.id_filter_iv, "field 'mFilterImg'");
    view = finder.findRequiredView(source, R.id.id_collocation_income_tv, "field 'mCollocationIncomeTv'");
    target.mCollocationIncomeTv = finder.castView(view, R.id.id_collocation_income_tv, "field 'mCollocationIncomeTv'");
    view = finder.findRequiredView(source, R.id.id_detail_type_tv, "field 'mDetailTypeTv'");
    target.mDetailTypeTv = finder.castView(view, R.id.id_detail_type_tv, "field 'mDetailTypeTv'");
    view = finder.findRequiredView(source, R.id.id_tab_layout, "field 'mTabLayout'");
    target.mTabLayout = finder.castView(view, R.id.id_tab_layout, "field 'mTabLayout'");
    view = finder.findRequiredView(source, R.id.id_supplier_red_income_viewpager, "field 'mViewPager'");
    target.mViewPager = finder.castView(view, R.id.id_supplier_red_income_viewpager, "field 'mViewPager'");
  }

  /**
   * Undoes inject field by field. It only drops the references and does not touch the views
   * themselves.
   */
  @Override public void reset(T target) {
    target.mTopLayout = null;
    target.mBackImg = null;
    target.mFilterImg = null;
    target.mCollocationIncomeTv = null;
    target.mDetailTypeTv = null;
    target.mTabLayout = null;
    target.mViewPager = null;
  }
}
