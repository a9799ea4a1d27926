/*
 * Binds the fragment's view fields to views looked up by id in a source view, and clears them
 * again. inject resolves each id with findRequiredView, which fails and names the field when the
 * view is missing. castView then converts the view to the field's declared type, while fields
 * declared as plain View take it as is. reset sets every field bound in inject back to null, so
 * the fragment stops holding the old view hierarchy. The two methods must cover the same fields,
 * one for one.
 */
package com.renretec.yeswant.fragments.home;

import android.view.View;

import butterknife.ButterKnife;

import com.renretec.yeswant.R;

public class FindFragment$$ViewInjector<T extends FindFragment> implements ButterKnife.Injector<T> {
  /**
   * Each string argument names the target field and goes into the error text, so a missing or
   * wrongly typed view reports which field failed.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.scrollView, "field 'scrollView'");
    target.scrollView = finder.castView(view, R.id.scrollView, "field 'scrollView'");
    view = finder.findRequiredView(source, R.id.search_title_layout, "field 'mSearchLayout'");
    // mSearchLayout and the four hot-tag slots are declared as View, so they are assigned without
    // castView.
    target.mSearchLayout = view;
    view = finder.findRequiredView(source, R.id.dots_layout, "field 'dotsLayout'");
    target.dotsLayout = finder.castView(view, R.id.dots_layout, "field 'dotsLayout'");
    view = finder.findRequiredView(source, R.id.banner_viewpager, "field 'bannerView'");
    target.bannerView = finder.castView(view, R.id.banner_viewpager, "field 'bannerView'");
    view = finder.findRequiredView(source, R.id.banner_viewpager_layout, "field 'bannerViewpagerLayout'");
    target.bannerViewpagerLayout = finder.castView(view, R.id.banner_viewpager_layout, "field 'bannerViewpagerLayout'");
    view = finder.findRequiredView(source, R.id.ranking_btn, "field 'rankingBtn'");
    target.rankingBtn = finder.castView(view, R.id.ranking_btn, "field 'rankingBtn'");
    view = finder.findRequiredView(source, R.id.master_btn, "field 'masterBtn'");
    target.masterBtn = finder.castView(view, R.id.master_btn, "field 'masterBtn'");
    view = finder.findRequiredView(source, R.id.hot_tag_layout, "field 'hotTagLayout'");
    target.hotTagLayout = finder.castView(view, R.id.hot_tag_layout, "field 'hotTagLayout'");
    view = finder.findRequiredView(source, R.id.find_hot_tag1, "field 'findTotTag1'");
    target.findTotTag1 = view;
    view = finder.findRequiredView(source, R.id.find_hot_tag2, "field 'findTotTag2'");
    target.findTotTag2 = view;
    view = finder.findRequiredView(source, R.id.find_hot_tag3, "field 'findTotTag3'");
    target.findTotTag3 = view;
    view = finder.findRequiredView(source, R.id.find_hot_tag4, "field 'findTotTag4'");
    target.findTotTag4 = view;
    view = finder.findRequiredView(source, R.id.hot_brand_layout, "field 'brandList'");
    target.brandList = finder.castView(view, R.id.hot_brand_layout, "field 'brandList'");
    view = finder.findRequiredView(source, R.id.layout, "field 'layout'");
    target.layout = finder.castView(view, R.id.layout, "field 'layout'");
  }

  /**
   * Nulls each field set in inject. Adding a binding above means adding its line here too.
   */
  @Override public void reset(T target) {
    target.scrollView = null;
    target.mSearchLayout = null;
    target.dotsLayout = null;
    target.bannerView = null;
    target.bannerViewpagerLayout = null;
    target.rankingBtn = null;
    target.masterBtn = null;
    target.hotTagLayout = null;
    target.findTotTag1 = null;
    target.findTotTag2 = null;
    target.findTotTag3 = null;
    target.findTotTag4 = null;
    target.brandList = null;
    target.layout = null;
  }
}
