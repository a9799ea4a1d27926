/*
 * Binds BillsActivity's title text, back button, view pager and tab layout fields to views looked
 * up by resource id in the given source, and reset clears those same four fields. The lookups use
 * findRequiredView, so inject must run after the activity's layout is set, and a missing id fails
 * right away.
 */
package com.renretec.yeswant.activities;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.flyco.tablayout.SlidingTabLayout;
import com.renretec.yeswant.R;

public class BillsActivity$$ViewInjector<T extends BillsActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title_text, "field 'titleName'");
    target.titleName = finder.castView(view, R.id.title_text, "field 'titleName'");
    view = finder.findRequiredView(source, R.id.back_btn, "field 'backBtn'");
    target.backBtn = finder.castView(view, R.id.back_btn, "field 'backBtn'");
    view = finder.findRequiredView(source, R.id.tag_viewpager, "field 'mViewPager'");
    target.mViewPager = finder.castView(view, R.id.tag_viewpager, "field 'mViewPager'");
    view = finder.findRequiredView(source, R.id.tab_layout, "field 'mTabLayout'");
    target.mTabLayout = finder.castView(view, R.id.tab_layout, "field 'mTabLayout'");
  }

  /**
   * Nulls exactly the fields inject set, so the target keeps no references into the old view tree
   * after a reset.
   */
  @Override public void reset(T target) {
    target.titleName = null;
    target.backBtn = null;
    target.mViewPager = null;
    target.mTabLayout = null;
  }
}
