package com.renretec.yeswant.activities;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Back-button click listener; the debouncing base class drops rapid repeat clicks before calling
 * onBackBtn.
 */
class ProductMatchResultActivity$$ViewInjector$1 extends DebouncingOnClickListener {
  final ProductMatchResultActivity$$ViewInjector injector;

  final ProductMatchResultActivity target;

  ProductMatchResultActivity$$ViewInjector$1(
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
