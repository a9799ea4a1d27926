/*
 * Binds CommentActivity's layout views to its fields and wires the back and send buttons to its
 * handlers, using whatever source the ButterKnife finder is given. inject must run after the
 * layout is in place so every id can be found, and reset later clears the same fields.
 */
package com.renretec.yeswant.activities;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.renretec.yeswant.R;

public class CommentActivity$$ViewInjector<T extends com.renretec.yeswant.activities.CommentActivity> implements ButterKnife.Injector<T> {

  /**
   * Each required lookup fails, naming the quoted field or method, when its id is missing, so the
   * layout must hold all nine ids. Fields typed more narrowly than View go through castView so the
   * found view matches the field type.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.top_bar, "field 'topBarView'");
    target.topBarView = view;
    view = finder.findRequiredView(source, R.id.comment_input_content_rl, "field 'commentInputContentRl'");
    target.commentInputContentRl = view;
    view = finder.findRequiredView(source, R.id.top_bar_logo, "field 'topBar'");
    target.topBar = view;
    view = finder.findRequiredView(source, R.id.top_bar_title, "field 'topBarTitle'");
    target.topBarTitle = finder.castView(view, R.id.top_bar_title, "field 'topBarTitle'");
    view = finder.findRequiredView(source, R.id.back, "field 'backView' and method 'onBack'");
    target.backView = view;
    // The debouncing listener drops clicks that come in quick succession, so a double tap calls
    // onBack once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          final View view) {
          target.onBack(view);
        }
      });
    view = finder.findRequiredView(source, R.id.commen_content_ed, "field 'commenInputContent'");
    target.commenInputContent = finder.castView(view, R.id.commen_content_ed, "field 'commenInputContent'");
    view = finder.findRequiredView(source, R.id.comment_swipe, "field 'commentSwipe'");
    target.commentSwipe = finder.castView(view, R.id.comment_swipe, "field 'commentSwipe'");
    view = finder.findRequiredView(source, R.id.comment_recyclerview, "field 'commentRecyclerView'");
    target.commentRecyclerView = finder.castView(view, R.id.comment_recyclerview, "field 'commentRecyclerView'");
    // The send button has no field; it is looked up only to attach the onSend click handler.
    view = finder.findRequiredView(source, R.id.send, "method 'onSend'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          final View view) {
          target.onSend(view);
        }
      });
  }

  /**
   * Nulls the eight stored fields; the send button needs nothing here because it was never stored.
   */
  @Override public void reset(T target) {
    target.topBarView = null;
    target.commentInputContentRl = null;
    target.topBar = null;
    target.topBarTitle = null;
    target.backView = null;
    target.commenInputContent = null;
    target.commentSwipe = null;
    target.commentRecyclerView = null;
  }
}
