/*
 * Looks up each of the eight views the activity needs by its resource id in the given source and
 * stores it, cast to the field's type, in the matching field of the target activity; reset sets
 * the same eight fields back to null. The two methods cover the same fields, so a field added to
 * one must be added to the other.
 */
package com.renretec.yeswant.activities.wallet;

import android.view.View;

import butterknife.ButterKnife;

import com.renretec.yeswant.R;

public class SupplierRedIncomeDetailActivity$$ViewInjector<T extends SupplierRedIncomeDetailActivity> implements ButterKnife.Injector<T> {
    @Override
    public void inject(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // Each lookup goes through findRequiredView and then castView, passing a text that names
        // the field; the finder uses this text when the view is missing or has the wrong type.
        view = (View) finder.findRequiredView(source, R.id.id_top_layout, "field 'mTopLayout'");
        target.mTopLayout = finder.castView(view, R.id.id_top_layout, "field 'mTopLayout'");
        view = (View) finder.findRequiredView(source, R.id.id_back_btn, "field 'mBackImg'");
        target.mBackImg = finder.castView(view, R.id.id_back_btn, "field 'mBackImg'");
        view = (View) finder.findRequiredView(source, R.id.id_filter_iv, "field 'mFilterImg'");
        target.mFilterImg = finder.castView(view, R.id.id_filter_iv, "field 'mFilterImg'");
        view = (View) finder.findRequiredView(source, R.id.id_collocation_income_tv, "field 'mCollocationIncomeTv'");
        target.mCollocationIncomeTv = finder.castView(view, R.id.id_collocation_income_tv, "field 'mCollocationIncomeTv'");
        view = (View) finder.findRequiredView(source, R.id.id_live_income_tv, "field 'mLiveIncomeTv'");
        target.mLiveIncomeTv = finder.castView(view, R.id.id_live_income_tv, "field 'mLiveIncomeTv'");
        view = (View) finder.findRequiredView(source, R.id.id_detail_type_tv, "field 'mDetailTypeTv'");
        target.mDetailTypeTv = finder.castView(view, R.id.id_detail_type_tv, "field 'mDetailTypeTv'");
        view = (View) finder.findRequiredView(source, R.id.id_tab_layout, "field 'mTabLayout'");
        target.mTabLayout = finder.castView(view, R.id.id_tab_layout, "field 'mTabLayout'");
        view = (View) finder.findRequiredView(source, R.id.id_supplier_red_income_viewpager, "field 'mViewPager'");
        target.mViewPager = finder.castView(view, R.id.id_supplier_red_income_viewpager, "field 'mViewPager'");
    }

    /**
     * Clears every field set by inject, so the target no longer holds the views it was given.
     */
    @Override
    public void reset(T target) {
        target.mTopLayout = null;
        target.mBackImg = null;
        target.mFilterImg = null;
        target.mCollocationIncomeTv = null;
        target.mLiveIncomeTv = null;
        target.mDetailTypeTv = null;
        target.mTabLayout = null;
        target.mViewPager = null;
    }
}
