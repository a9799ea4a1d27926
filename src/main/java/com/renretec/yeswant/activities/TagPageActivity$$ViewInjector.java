/*
 * Binds the views a TagPageActivity needs by looking up each required id in the source, casting it
 * into the matching field of the target, and wiring the back button's clicks to onBackBtn. reset
 * nulls those same five fields. inject has to run before the activity reads any of these fields,
 * or they are still null.
 */
package com.renretec.yeswant.activities;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.renretec.yeswant.R;

public class TagPageActivity$$ViewInjector<T extends TagPageActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title_text, "field 'titleName'");
    target.titleName = finder.castView(view, R.id.title_text, "field 'titleName'");
    // The description names both the field and the click method, so a missing back_btn view is
    // reported against both bindings.
    view = finder.findRequiredView(source, R.id.back_btn, "field 'backBtn' and method 'onBackBtn'");
    target.backBtn = finder.castView(view, R.id.back_btn, "field 'backBtn'");
    // The listener is attached to the view just stored in backBtn. The debouncing base class
    // suppresses a click that arrives too soon after a previous one, so rapid taps call onBackBtn
    // only once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onBackBtn(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.abount_collocation_count, "field 'abountCollocationCount'");
    target.abountCollocationCount = finder.castView(view, R.id.abount_collocation_count, "field 'abountCollocationCount'");
    view = finder.findRequiredView(source, R.id.swipe_refresh_layout, "field 'swipeRefreshLayout'");
    target.swipeRefreshLayout = finder.castView(view, R.id.swipe_refresh_layout, "field 'swipeRefreshLayout'");
    view = finder.findRequiredView(source, R.id.recycler_view, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.recycler_view, "field 'recyclerView'");
  }

  /**
   * Only the field references are cleared. The click listener set in inject stays on the view.
   */
  @Override public void reset(T target) {
    target.titleName = null;
    target.backBtn = null;
    target.abountCollocationCount = null;
    target.swipeRefreshLayout = null;
    target.recyclerView = null;
  }
}
