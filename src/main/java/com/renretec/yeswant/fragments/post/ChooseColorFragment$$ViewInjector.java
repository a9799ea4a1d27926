/*
 * Binds ChooseColorFragment's views once its layout is inflated. inject finds the back button and
 * the color grid by id and stores them in the target's fields. It also routes back-button clicks
 * to responseLeftBtnClick through a debouncing listener. reset drops both references.
 */
package com.renretec.yeswant.fragments.post;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

import com.renretec.yeswant.R;

public class ChooseColorFragment$$ViewInjector<T extends com.renretec.yeswant.fragments.post.ChooseColorFragment> implements butterknife.ButterKnife.Injector<T> {
  @Override public void inject(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description string names the field and the click method, so ButterKnife's error message
    // can point at them if the view is missing.
    view = finder.findRequiredView(source, R.id.left_btn, "field 'leftBtn' and method 'responseLeftBtnClick'");
    target.leftBtn = finder.castView(view, R.id.left_btn, "field 'leftBtn'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View v
        ) {
          target.responseLeftBtnClick(v);
        }
      });
    view = finder.findRequiredView(source, R.id.choose_colors_recyclerview, "field 'chooseColorsRecyclerView'");
    target.chooseColorsRecyclerView = finder.castView(view, R.id.choose_colors_recyclerview, "field 'chooseColorsRecyclerView'");
  }
  /**
   * After this, inject must run again before either field is used.
   */
  @Override public void reset(T target) {
    target.leftBtn = null;
    target.chooseColorsRecyclerView = null;
  }
}
