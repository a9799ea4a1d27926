/*
 * Binds ChooseItemCategoryFragment's views once its layout is inflated. inject finds the parent
 * and child category lists and the back button by id, assigns each to the target's field, and
 * routes back-button clicks to responseLeftBtnClick through a debouncing listener. reset nulls all
 * three fields, so the target stops referencing the views.
 */
package com.renretec.yeswant.fragments.post;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

import com.renretec.yeswant.R;

public class ChooseItemCategoryFragment$$ViewInjector<T extends com.renretec.yeswant.fragments.post.ChooseItemCategoryFragment> implements butterknife.ButterKnife.Injector<T> {
  @Override public void inject(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.parent_category_rv, "field 'parentCategoryRV'");
    target.parentCategoryRV = finder.castView(view, R.id.parent_category_rv, "field 'parentCategoryRV'");
    view = finder.findRequiredView(source, R.id.child_category_rv, "field 'childCategoryRV'");
    target.childCategoryRV = finder.castView(view, R.id.child_category_rv, "field 'childCategoryRV'");
    // The same view found here is both assigned to the field and given the click listener below.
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
  }
  @Override public void reset(T target) {
    target.parentCategoryRV = null;
    target.childCategoryRV = null;
    target.leftBtn = null;
  }
}
