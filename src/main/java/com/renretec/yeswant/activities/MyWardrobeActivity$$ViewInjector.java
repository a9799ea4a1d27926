/*
 * Binds the activity's views and click handlers. inject finds each required view by id in the
 * source, casts it into the matching target field, and attaches a DebouncingOnClickListener that
 * forwards clicks to the activity's handler for three of the views. reset nulls the five view
 * fields.
 */
package com.renretec.yeswant.activities;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.renretec.yeswant.R;

public class MyWardrobeActivity$$ViewInjector<T extends com.renretec.yeswant.activities.MyWardrobeActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is absent, so every id used here must exist in the layout
    // already set on the activity before inject runs.
    view = finder.findRequiredView(source, R.id.swipe_refresh_layout, "field 'mSwipeRefreshLayout'");
    target.mSwipeRefreshLayout = finder.castView(view, R.id.swipe_refresh_layout, "field 'mSwipeRefreshLayout'");
    view = finder.findRequiredView(source, R.id.recycler_wardrobe, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.recycler_wardrobe, "field 'mRecyclerView'");
    // The title icon and the title text both route clicks to onChangeTitleIcon, so tapping either
    // one opens or closes the kind list.
    view = finder.findRequiredView(source, R.id.iv_title_icon, "field 'mTitleIcon' and method 'onChangeTitleIcon'");
    target.mTitleIcon = finder.castView(view, R.id.iv_title_icon, "field 'mTitleIcon'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View clickedView
        ) {
          target.onChangeTitleIcon(clickedView);
        }
      });
    view = finder.findRequiredView(source, R.id.rl_nodata, "field 'mNoDataLayout'");
    target.mNoDataLayout = finder.castView(view, R.id.rl_nodata, "field 'mNoDataLayout'");
    view = finder.findRequiredView(source, R.id.tv_title, "field 'mTitleTv' and method 'onChangeTitleIcon'");
    target.mTitleTv = finder.castView(view, R.id.tv_title, "field 'mTitleTv'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View clickedView
        ) {
          target.onChangeTitleIcon(clickedView);
        }
      });
    // The back button is looked up only to attach its listener and is kept in no field, so reset
    // has nothing to clear for it.
    view = finder.findRequiredView(source, R.id.back_btn, "method 'onBackClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View clickedView
        ) {
          target.onBackClick(clickedView);
        }
      });
  }

  /**
   * Only the field references are cleared; listeners attached in inject stay on the views.
   */
  @Override public void reset(T target) {
    target.mSwipeRefreshLayout = null;
    target.mRecyclerView = null;
    target.mTitleIcon = null;
    target.mNoDataLayout = null;
    target.mTitleTv = null;
  }
}
