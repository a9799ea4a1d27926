/*
 * Binds MoreTipActivity's recycler view, back button and logo view by id. Back clicks go to onBack
 * through a debounced listener, and reset nulls the three fields.
 */
package com.renretec.yeswant.activities;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.renretec.yeswant.R;

public class MoreTipActivity$$ViewInjector<T extends com.renretec.yeswant.activities.MoreTipActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // castView converts the found view to the RecyclerView field type. It fails with this
    // description if the layout holds a different kind of view at that id.
    view = finder.findRequiredView(source, R.id.recycler_view, "field 'tipsRecyclerView'");
    target.tipsRecyclerView = finder.castView(view, R.id.recycler_view, "field 'tipsRecyclerView'");
    view = finder.findRequiredView(source, R.id.back, "field 'backView' and method 'onBack'");
    target.backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        android.view.View p0
      ) {
        target.onBack(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.top_bar_logo, "field 'topBarLogo'");
    target.topBarLogo = view;
  }

  @Override public void reset(T target) {
    target.tipsRecyclerView = null;
    target.backView = null;
    target.topBarLogo = null;
  }
}
