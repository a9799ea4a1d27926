/*
 * Connects the fragment's five view fields to views found by id in the given source, casting each
 * to the field's declared type, and clears them again on reset. findRequiredView fails when an id
 * is missing, and the quoted field name is used in its message. After reset, the fragment holds no
 * references to the views it was given.
 */
package com.renretec.yeswant.fragments.home;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.renretec.yeswant.R;
import com.viewpagerindicator.TabPageIndicator;

public class PersonCentreFragment$$ViewInjector<T extends PersonCentreFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.center_tv_1, "field 'centerTv1'");
    target.centerTv1 = (TextView)finder.castView(view, R.id.center_tv_1, "field 'centerTv1'");
    view = finder.findRequiredView(source, R.id.center_tv_2, "field 'centerTv2'");
    target.centerTv2 = (TextView)finder.castView(view, R.id.center_tv_2, "field 'centerTv2'");
    view = finder.findRequiredView(source, R.id.left_img_1, "field 'leftImg1'");
    target.leftImg1 = (ImageView)finder.castView(view, R.id.left_img_1, "field 'leftImg1'");
    view = finder.findRequiredView(source, R.id.indicator, "field 'indicator'");
    target.indicator = (TabPageIndicator)finder.castView(view, R.id.indicator, "field 'indicator'");
    view = finder.findRequiredView(source, R.id.pager, "field 'viewPager'");
    target.viewPager = (ViewPager)finder.castView(view, R.id.pager, "field 'viewPager'");
  }

  /**
   * Nulls exactly the fields that inject assigns, so a binding added to or removed from one method
   * must also be changed in the other.
   */
  @Override public void reset(T target) {
    target.centerTv1 = null;
    target.centerTv2 = null;
    target.leftImg1 = null;
    target.indicator = null;
    target.viewPager = null;
  }
}
