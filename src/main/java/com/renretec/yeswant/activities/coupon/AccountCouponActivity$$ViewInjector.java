/*
 * Binds the five views that AccountCouponActivity's layout must contain to the activity's
 * annotated fields, and clears them again. inject looks up each id in source through the finder,
 * which fails when a view is absent or of the wrong type. reset nulls the same five fields.
 */
package com.renretec.yeswant.activities.coupon;

import android.view.View;

import butterknife.ButterKnife;

import com.renretec.yeswant.R;

public class AccountCouponActivity$$ViewInjector<T extends com.renretec.yeswant.activities.coupon.AccountCouponActivity>
		implements ButterKnife.Injector<T> {

	@Override
	public void inject(final ButterKnife.Finder finder, final T target, Object source) {
		// The description string names the field in the error the finder raises when this view is
		// missing or cannot be cast.
		target.titleName = finder.castView((View) finder.findRequiredView(source,
				R.id.title_text, "field 'titleName'"), R.id.title_text,
				"field 'titleName'");
		target.backBtn = finder.castView(
				(View) finder.findRequiredView(source, R.id.back_btn, "field 'backBtn'"),
				R.id.back_btn, "field 'backBtn'");
		target.useRule = finder.castView(
				(View) finder.findRequiredView(source, R.id.use_rule, "field 'useRule'"),
				R.id.use_rule, "field 'useRule'");
		target.mViewPager = finder.castView(
				(View) finder.findRequiredView(source, R.id.tag_viewpager, "field 'mViewPager'"),
				R.id.tag_viewpager, "field 'mViewPager'");
		target.mTabLayout = finder.castView(
				(View) finder.findRequiredView(source, R.id.tab_layout, "field 'mTabLayout'"),
				R.id.tab_layout, "field 'mTabLayout'");
	}

	@Override
	public void reset(T target) {
		target.titleName = null;
		target.backBtn = null;
		target.useRule = null;
		target.mViewPager = null;
		target.mTabLayout = null;
	}
}
