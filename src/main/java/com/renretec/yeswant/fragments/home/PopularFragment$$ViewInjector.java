package com.renretec.yeswant.fragments.home;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.renretec.yeswant.R;

public class PopularFragment$$ViewInjector<T extends PopularFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    target.mViewPager = finder.castView((View) finder.findRequiredView(source, R.id.find_viewpager, "field 'mViewPager'"), R.id.find_viewpager, "field 'mViewPager'");
    target.mTabLayout = finder.castView((View) finder.findRequiredView(source, R.id.tab_layout, "field 'mTabLayout'"), R.id.tab_layout, "field 'mTabLayout'");
    target.masterIconLayout = finder.castView((View) finder.findRequiredView(source, R.id.master_icon_layout, "field 'masterIconLayout'"), R.id.master_icon_layout, "field 'masterIconLayout'");
    target.masterIcon1 = finder.castView((View) finder.findRequiredView(source, R.id.master_icon1, "field 'masterIcon1'"), R.id.master_icon1, "field 'masterIcon1'");
    target.masterIcon2 = finder.castView((View) finder.findRequiredView(source, R.id.master_icon2, "field 'masterIcon2'"), R.id.master_icon2, "field 'masterIcon2'");
    target.masterIcon3 = finder.castView((View) finder.findRequiredView(source, R.id.master_icon3, "field 'masterIcon3'"), R.id.master_icon3, "field 'masterIcon3'");
    target.itemIconLayout = finder.castView((View) finder.findRequiredView(source, R.id.item_icon_layout, "field 'itemIconLayout'"), R.id.item_icon_layout, "field 'itemIconLayout'");
    target.itemIcon1 = finder.castView((View) finder.findRequiredView(source, R.id.item_icon1, "field 'itemIcon1'"), R.id.item_icon1, "field 'itemIcon1'");
    target.itemIcon2 = finder.castView((View) finder.findRequiredView(source, R.id.item_icon2, "field 'itemIcon2'"), R.id.item_icon2, "field 'itemIcon2'");
    target.itemIcon3 = finder.castView((View) finder.findRequiredView(source, R.id.item_icon3, "field 'itemIcon3'"), R.id.item_icon3, "field 'itemIcon3'");
    // topicAlbumSv and mSearchBgView are typed as plain View, so they need no castView.
    target.topicAlbumSv = (View) finder.findRequiredView(source, R.id.topic_album_sv, "field 'topicAlbumSv'");
    target.topicAlbumLayout = finder.castView((View) finder.findRequiredView(source, R.id.topic_album_layout, "field 'topicAlbumLayout'"), R.id.topic_album_layout, "field 'topicAlbumLayout'");
    target.mSearchLayout = finder.castView((View) finder.findRequiredView(source, R.id.search_layout, "field 'mSearchLayout'"), R.id.search_layout, "field 'mSearchLayout'");
    target.mSearchBgView = (View) finder.findRequiredView(source, R.id.rl_search_bg, "field 'mSearchBgView'");
    target.rlMsgBtn = finder.castView((View) finder.findRequiredView(source, R.id.rl_msg, "field 'rlMsgBtn'"), R.id.rl_msg, "field 'rlMsgBtn'");
    target.mUnReadCounTv = finder.castView((View) finder.findRequiredView(source, R.id.tv_unread_msg, "field 'mUnReadCounTv'"), R.id.tv_unread_msg, "field 'mUnReadCounTv'");
    // One local is reused for each click-bound view. DebouncingOnClickListener drops rapid repeat
    // clicks before they reach the fragment method.
    View view;
    view = (View) finder.findRequiredView(source, R.id.master_layout, "method 'onMasterLayout'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View clickedView
        ) {
          target.onMasterLayout(clickedView);
        }
      });
    view = (View) finder.findRequiredView(source, R.id.bieyang_layout, "method 'onBieYangLayout'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View clickedView
        ) {
          target.onBieYangLayout(clickedView);
        }
      });
    view = (View) finder.findRequiredView(source, R.id.recommend_btn, "method 'onRecommendBtn'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View clickedView
        ) {
          target.onRecommendBtn(clickedView);
        }
      });
  }

  /**
   * Only nulls the injected fields. Click listeners stay attached to their views, and fields set
   * by hand in the fragment are left alone.
   */
  @Override public void reset(T target) {
    target.mViewPager = null;
    target.mTabLayout = null;
    target.masterIconLayout = null;
    target.masterIcon1 = null;
    target.masterIcon2 = null;
    target.masterIcon3 = null;
    target.itemIconLayout = null;
    target.itemIcon1 = null;
    target.itemIcon2 = null;
    target.itemIcon3 = null;
    target.topicAlbumSv = null;
    target.topicAlbumLayout = null;
    target.mSearchLayout = null;
    target.mSearchBgView = null;
    target.rlMsgBtn = null;
    target.mUnReadCounTv = null;
  }
}
