/*
 * Binds MastersListActivity's pager and four header views from a source by resource id, and routes
 * back button taps to onBackBtn; reset clears those same five fields.
 */
package com.renretec.yeswant.activities;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.renretec.yeswant.R;

public class MastersListActivity$$ViewInjector<T extends MastersListActivity> implements ButterKnife.Injector<T> {
  /**
   * Each findRequiredView throws when its id is absent, with the quoted field text in the message,
   * so every listed view must exist in the layout.
   */
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.feed_viewpager, "field 'mViewPager'");
    target.mViewPager = finder.castView(view, R.id.feed_viewpager, "field 'mViewPager'");
    view = finder.findRequiredView(source, R.id.back_btn, "field 'backBtn' and method 'onBackBtn'");
    target.backBtn = finder.castView(view, R.id.back_btn, "field 'backBtn'");
    // The debouncing wrapper drops taps that arrive in quick succession before it forwards one to
    // onBackBtn.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View clickedView
        ) {
          target.onBackBtn(clickedView);
        }
      });
    view = finder.findRequiredView(source, R.id.popular_btn, "field 'popularBtn'");
    target.popularBtn = finder.castView(view, R.id.popular_btn, "field 'popularBtn'");
    view = finder.findRequiredView(source, R.id.recommendation_btn, "field 'recommendationBtn'");
    target.recommendationBtn = finder.castView(view, R.id.recommendation_btn, "field 'recommendationBtn'");
    view = finder.findRequiredView(source, R.id.effect_btn, "field 'effectBtn'");
    target.effectBtn = finder.castView(view, R.id.effect_btn, "field 'effectBtn'");
  }

  /**
   * Nulls the fields so the activity no longer holds these views; the back button listener is left
   * in place.
   */
  @Override public void reset(T target) {
    target.mViewPager = null;
    target.backBtn = null;
    target.popularBtn = null;
    target.recommendationBtn = null;
    target.effectBtn = null;
  }
}
