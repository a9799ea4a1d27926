/*
 * Binds the four views that MyBuyOrdersActivity marks for injection. inject looks each one up by
 * resource id in the given source and casts it to the field's type, and reset sets the same four
 * fields back to null.
 */
package com.renretec.yeswant.activities.order;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.flyco.tablayout.SlidingTabLayout;
import com.renretec.yeswant.R;

public class MyBuyOrdersActivity$$ViewInjector<T extends MyBuyOrdersActivity> implements ButterKnife.Injector<T> {
    /**
     * Each lookup is a required one, so under ButterKnife a missing id fails at this point, and
     * the quoted field name is the one named in the resulting error.
     */
    @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        target.mBackImg = finder.castView((View) finder.findRequiredView(source, R.id.id_back_btn, "field 'mBackImg'"), R.id.id_back_btn, "field 'mBackImg'");
        target.mSearchImg = finder.castView((View) finder.findRequiredView(source, R.id.id_search_img, "field 'mSearchImg'"), R.id.id_search_img, "field 'mSearchImg'");
        target.mSlidingTabLayout = finder.castView((View) finder.findRequiredView(source, R.id.tab_layout, "field 'mSlidingTabLayout'"), R.id.tab_layout, "field 'mSlidingTabLayout'");
        target.mViewPager = finder.castView((View) finder.findRequiredView(source, R.id.id_my_order_viewpager, "field 'mViewPager'"), R.id.id_my_order_viewpager, "field 'mViewPager'");
    }

    @Override public void reset(T target) {
        target.mBackImg = null;
        target.mSearchImg = null;
        target.mSlidingTabLayout = null;
        target.mViewPager = null;
    }
}
