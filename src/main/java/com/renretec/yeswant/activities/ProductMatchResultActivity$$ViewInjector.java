/*
 * Binds the product match screen's views to its fields. inject looks up each required view by id
 * in the source, casts it to the field's type and stores it on the target. It also wires the back
 * button to the target's onBackBtn through a debouncing click listener. reset nulls the same six
 * fields, so after it the target no longer holds any of these views.
 */
package com.renretec.yeswant.activities;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.flyco.tablayout.SlidingTabLayout;
import com.renretec.yeswant.R;

import butterknife.internal.DebouncingOnClickListener;

public class ProductMatchResultActivity$$ViewInjector<T extends ProductMatchResultActivity> implements ButterKnife.Injector<T> {
  /**
   * The description strings are used only in the error raised when an id is not found or the view
   * has the wrong type. On success the string plays no part.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tag_viewpager, "field 'mViewPager'");
    target.mViewPager = (ViewPager) finder.castView(view, R.id.tag_viewpager, "field 'mViewPager'");
    view = finder.findRequiredView(source, R.id.tab_layout, "field 'mTabLayout'");
    target.mTabLayout = (SlidingTabLayout) finder.castView(view, R.id.tab_layout, "field 'mTabLayout'");
    view = finder.findRequiredView(source, R.id.title_text, "field 'titleName'");
    target.titleName = (TextView) finder.castView(view, R.id.title_text, "field 'titleName'");
    view = finder.findRequiredView(source, R.id.back_btn, "field 'backBtn' and method 'onBackBtn'");
    target.backBtn = (ImageView) finder.castView(view, R.id.back_btn, "field 'backBtn'");
    // This must come before view is reassigned on the next line, because the listener goes on
    // whatever view currently holds, which here is the back button.
    view.setOnClickListener(new BackClickListener(this, target));
    view = finder.findRequiredView(source, R.id.share_btn, "field 'toolBarRightBtn'");
    target.toolBarRightBtn = (TextView) finder.castView(view, R.id.share_btn, "field 'toolBarRightBtn'");
    view = finder.findRequiredView(source, R.id.setting_btn, "field 'orderBtn'");
    target.orderBtn = (TextView) finder.castView(view, R.id.setting_btn, "field 'orderBtn'");
  }

  /**
   * Clears exactly the fields set by inject. Afterwards the target must not touch its views until
   * inject runs again.
   */
  @Override public void reset(T target) {
    target.mViewPager = null;
    target.mTabLayout = null;
    target.titleName = null;
    target.backBtn = null;
    target.toolBarRightBtn = null;
    target.orderBtn = null;
  }

  /**
   * Forwards clicks on the back button to the target's onBackBtn. The debouncing base class
   * filters rapid repeat clicks, so one quick double tap does not call onBackBtn twice.
   */
  static class BackClickListener extends DebouncingOnClickListener {
    final ProductMatchResultActivity$$ViewInjector injector;

    final ProductMatchResultActivity target;

    BackClickListener(
      ProductMatchResultActivity$$ViewInjector injector,
      ProductMatchResultActivity target
    ) {
      this.injector = injector;
      this.target = target;
    }

    @Override public void doClick(
      View view
    ) {
      target.onBackBtn(view);
    }
  }
}
