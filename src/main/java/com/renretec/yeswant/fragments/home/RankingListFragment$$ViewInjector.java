/*
 * Binds the four views that RankingListFragment reads to their layout ids, and clears them again.
 * inject looks each id up in the given source and casts the view to the field's type, and reset
 * sets the same four fields to null.
 */
package com.renretec.yeswant.fragments.home;

import butterknife.ButterKnife;

import com.renretec.yeswant.R;

public class RankingListFragment$$ViewInjector<T extends RankingListFragment> implements ButterKnife.Injector<T> {
    /**
     * Each lookup passes a description naming the field, so a missing id or a failed cast can
     * report which field it was for.
     */
    @Override public void inject(ButterKnife.Finder finder, T target, Object source) {
        target.mViewPager = finder.castView(finder.findRequiredView(source, R.id.feed_viewpager, "field 'mViewPager'"), R.id.feed_viewpager, "field 'mViewPager'");
        target.backBtn = finder.castView(finder.findRequiredView(source, R.id.back_btn, "field 'backBtn'"), R.id.back_btn, "field 'backBtn'");
        target.titleText = finder.castView(finder.findRequiredView(source, R.id.title_text, "field 'titleText'"), R.id.title_text, "field 'titleText'");
        target.mTabLayout = finder.castView(finder.findRequiredView(source, R.id.tab_layout, "field 'mTabLayout'"), R.id.tab_layout, "field 'mTabLayout'");
    }

    @Override public void reset(T target) {
        target.mViewPager = null;
        target.backBtn = null;
        target.titleText = null;
        target.mTabLayout = null;
    }
}
