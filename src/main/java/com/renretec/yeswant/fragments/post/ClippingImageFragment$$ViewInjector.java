/*
 * Connects ClippingImageFragment to its layout: the clip button, back button, title and clipping
 * view are looked up by id in source and stored in the fragment's fields. Clicks on the clip
 * button and the back button are forwarded to the fragment's onCliping and responseBackClick.
 * reset clears the four fields again.
 */
package com.renretec.yeswant.fragments.post;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.renretec.yeswant.R;

public class ClippingImageFragment$$ViewInjector<T extends com.renretec.yeswant.fragments.post.ClippingImageFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.clipping_btn, "field 'clippingBtn' and method 'onCliping'");
    target.clippingBtn = finder.castView(view, R.id.clipping_btn, "field 'clippingBtn'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View v
        ) {
          target.onCliping(v);
        }
      });
    view = finder.findRequiredView(source, R.id.left_btn, "field 'leftBtn' and method 'responseBackClick'");
    target.leftBtn = finder.castView(view, R.id.left_btn, "field 'leftBtn'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View v
        ) {
          // responseBackClick takes no argument, so the clicked view is not passed on.
          target.responseBackClick();
        }
      });
    view = finder.findRequiredView(source, R.id.top_bar_title, "field 'top_bar_title'");
    target.top_bar_title = finder.castView(view, R.id.top_bar_title, "field 'top_bar_title'");
    view = finder.findRequiredView(source, R.id.clip_view, "field 'clipView'");
    target.clipView = finder.castView(view, R.id.clip_view, "field 'clipView'");
  }

  /**
   * Listeners set during inject stay on the views and keep a reference to target.
   */
  @Override public void reset(T target) {
    target.clippingBtn = null;
    target.leftBtn = null;
    target.top_bar_title = null;
    target.clipView = null;
  }
}
