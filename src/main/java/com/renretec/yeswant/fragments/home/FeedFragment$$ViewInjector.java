/*
 * Binds the feed screen's view fields. inject finds each required view by its id in the source,
 * casts it and stores it in the matching field of the target, with the field name used to label a
 * lookup failure. reset nulls the same five fields so the views can be released.
 */
package com.renretec.yeswant.fragments.home;

import android.view.View;

import butterknife.ButterKnife;

import com.renretec.yeswant.R;

public class FeedFragment$$ViewInjector<T extends com.renretec.yeswant.fragments.home.FeedFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.feed_viewpager, "field 'mViewPager'");
    target.mViewPager = finder.castView(view, R.id.feed_viewpager, "field 'mViewPager'");
    view = finder.findRequiredView(source, R.id.feed_toolbar_right_btn, "field 'toolBarRightBtn'");
    target.toolBarRightBtn = finder.castView(view, R.id.feed_toolbar_right_btn, "field 'toolBarRightBtn'");
    view = finder.findRequiredView(source, R.id.feed_ranking_btn, "field 'feedRankingBtn'");
    target.feedRankingBtn = finder.castView(view, R.id.feed_ranking_btn, "field 'feedRankingBtn'");
    view = finder.findRequiredView(source, R.id.feed_appbarlayout, "field 'appBarLayout'");
    target.appBarLayout = finder.castView(view, R.id.feed_appbarlayout, "field 'appBarLayout'");
    view = finder.findRequiredView(source, R.id.feed_tabs, "field 'mTabLayout'");
    target.mTabLayout = finder.castView(view, R.id.feed_tabs, "field 'mTabLayout'");
  }

  @Override public void reset(T target) {
    target.mViewPager = null;
    target.toolBarRightBtn = null;
    target.feedRankingBtn = null;
    target.appBarLayout = null;
    target.mTabLayout = null;
  }
}
