/*
 * Binds the four views MastersListFragment reads from its layout onto that fragment's fields, and
 * clears them again. inject resolves each ID in source through the ButterKnife finder's required
 * lookup and cast, which fail with the quoted field description when a view is absent or has
 * another type.
 */
package com.renretec.yeswant.fragments.home;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.flyco.tablayout.SlidingTabLayout;
import com.renretec.yeswant.R;

public class MastersListFragment$$ViewInjector<T extends MastersListFragment> implements ButterKnife.Injector<T>{
    @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
        target.mViewPager = (ViewPager) finder.castView((View) finder.findRequiredView(source, R.id.feed_viewpager, "field 'mViewPager'"), R.id.feed_viewpager, "field 'mViewPager'");
        target.backBtn = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.back_btn, "field 'backBtn'"), R.id.back_btn, "field 'backBtn'");
        target.titleText = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.title_text, "field 'titleText'"), R.id.title_text, "field 'titleText'");
        target.mTabLayout = (SlidingTabLayout) finder.castView((View) finder.findRequiredView(source, R.id.tab_layout, "field 'mTabLayout'"), R.id.tab_layout, "field 'mTabLayout'");
    }

    /**
     * Nulls every field that inject set, so the fragment keeps no view references after reset.
     */
    @Override public void reset(T target) {
        target.mViewPager = null;
        target.backBtn = null;
        target.titleText = null;
        target.mTabLayout = null;
    }
}
