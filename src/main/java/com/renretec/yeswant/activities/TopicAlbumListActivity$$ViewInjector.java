/*
 * Binds four views of a TopicAlbumListActivity layout to its fields, and clears them again. inject
 * finds each required view by id and casts it to the field's type. The description string names
 * the field in ButterKnife's error if a view is missing. reset nulls the same four fields.
 */
package com.renretec.yeswant.activities;

import android.view.View;

import butterknife.ButterKnife;

import com.renretec.yeswant.R;

public class TopicAlbumListActivity$$ViewInjector<T extends com.renretec.yeswant.activities.TopicAlbumListActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.back_btn, "field 'backBtn'");
    target.backBtn = finder.castView(view, R.id.back_btn, "field 'backBtn'");
    view = finder.findRequiredView(source, R.id.title_text, "field 'titleText'");
    target.titleText = finder.castView(view, R.id.title_text, "field 'titleText'");
    view = finder.findRequiredView(source, R.id.feed_viewpager, "field 'mViewPager'");
    target.mViewPager = finder.castView(view, R.id.feed_viewpager, "field 'mViewPager'");
    view = finder.findRequiredView(source, R.id.tab_layout, "field 'mTabLayout'");
    target.mTabLayout = finder.castView(view, R.id.tab_layout, "field 'mTabLayout'");
  }

  /**
   * Clears exactly the fields inject set, so the activity keeps no view references after reset.
   */
  @Override public void reset(T target) {
    target.backBtn = null;
    target.titleText = null;
    target.mViewPager = null;
    target.mTabLayout = null;
  }
}
