/*
 * Binds the five header and pager views of SupplierSellListActivity to the activity's fields, and
 * clears them again, through ButterKnife's Injector contract. inject looks up each id as a
 * required view and casts it to the field's type. reset sets the same five fields back to null.
 */
package com.renretec.yeswant.activities.order;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.flyco.tablayout.SlidingTabLayout;
import com.renretec.yeswant.R;

public class SupplierSellListActivity$$ViewInjector<T extends SupplierSellListActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted field name when the id is absent from the source, so
    // a layout missing any of these ids stops injection here instead of leaving a null field.
    view = finder.findRequiredView(source, R.id.id_back_img, "field 'mBackImg'");
    target.mBackImg = finder.castView(view, R.id.id_back_img, "field 'mBackImg'");
    view = finder.findRequiredView(source, R.id.id_search_img, "field 'mSearchImg'");
    target.mSearchImg = finder.castView(view, R.id.id_search_img, "field 'mSearchImg'");
    view = finder.findRequiredView(source, R.id.id_refund_des_img, "field 'mRefundDesImg'");
    target.mRefundDesImg = finder.castView(view, R.id.id_refund_des_img, "field 'mRefundDesImg'");
    view = finder.findRequiredView(source, R.id.tab_layout, "field 'mTabLayout'");
    target.mTabLayout = finder.castView(view, R.id.tab_layout, "field 'mTabLayout'");
    view = finder.findRequiredView(source, R.id.id_viewpager, "field 'mViewPager'");
    target.mViewPager = finder.castView(view, R.id.id_viewpager, "field 'mViewPager'");
  }

  @Override public void reset(T target) {
    target.mBackImg = null;
    target.mSearchImg = null;
    target.mRefundDesImg = null;
    target.mTabLayout = null;
    target.mViewPager = null;
  }
}
