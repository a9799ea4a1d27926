/*
 * Binds four views of a BuyerSellListActivity to its fields and releases them again. inject looks
 * up each id under source through the Finder, casts the view to the field's type and assigns it.
 * reset sets the same four fields back to null.
 */
package com.renretec.yeswant.activities.order;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.flyco.tablayout.SlidingTabLayout;
import com.renretec.yeswant.R;

public class BuyerSellListActivity$$ViewInjector<T extends BuyerSellListActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails rather than returning null when the id is absent. The quoted field
    // text names the field in the error it raises.
    view = finder.findRequiredView(source, R.id.id_back_img, "field 'mBackImg'");
    target.mBackImg = (ImageView) finder.castView(view, R.id.id_back_img, "field 'mBackImg'");
    view = finder.findRequiredView(source, R.id.id_search_img, "field 'mSearchImg'");
    target.mSearchImg = (ImageView) finder.castView(view, R.id.id_search_img, "field 'mSearchImg'");
    view = finder.findRequiredView(source, R.id.tab_layout, "field 'mTabLayout'");
    target.mTabLayout = (SlidingTabLayout) finder.castView(view, R.id.tab_layout, "field 'mTabLayout'");
    view = finder.findRequiredView(source, R.id.id_viewpager, "field 'mViewPager'");
    target.mViewPager = (ViewPager) finder.castView(view, R.id.id_viewpager, "field 'mViewPager'");
  }

  /**
   * After this the target holds none of its views, so inject must run again before they are used.
   */
  @Override public void reset(T target) {
    target.mBackImg = null;
    target.mSearchImg = null;
    target.mTabLayout = null;
    target.mViewPager = null;
  }
}
