/*
 * Binds the post-type screen's views to its activity. Each required view is looked up by id in the
 * given source, and the background and close icons are cast and stored into the activity's fields.
 * Debouncing click listeners forward taps on the close icon, the two option rows and the mask to
 * the matching activity methods. reset clears only the two stored fields and leaves the listeners
 * attached to the views.
 */
package com.renretec.yeswant.activities;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.renretec.yeswant.R;

public class PostTypeSelectActivity$$ViewInjector<T extends PostTypeSelectActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_background, "field 'mBackGroudImageView'");
    target.mBackGroudImageView = (ImageView) finder.castView(view, R.id.iv_background, "field 'mBackGroudImageView'");
    // One lookup serves the close icon twice: its result is stored in mFinishView and also gets
    // the click listener that calls onFinish.
    view = finder.findRequiredView(source, R.id.iv_finish, "field 'mFinishView' and method 'onFinish'");
    target.mFinishView = (ImageView) finder.castView(view, R.id.iv_finish, "field 'mFinishView'");
    // DebouncingOnClickListener drops a repeat click that arrives too soon, so a fast double tap
    // runs the handler once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onFinish();
        }
      });
    // The look, live and mask views are not kept in fields; they only receive click listeners.
    view = finder.findRequiredView(source, R.id.rl_look, "method 'onLook'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onLook();
        }
      });
    view = finder.findRequiredView(source, R.id.rl_live, "method 'onLive'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onLive();
        }
      });
    view = finder.findRequiredView(source, R.id.view_mask, "method 'onMask'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onMask();
        }
      });
  }

  @Override public void reset(T target) {
    target.mBackGroudImageView = null;
    target.mFinishView = null;
  }
}
