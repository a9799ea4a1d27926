/*
 * Binds RoomChatDetailDialog's input, message list, content area, send bar and back button, and
 * wires four clickable views to its handlers. The back button and the outside area both call
 * onClickBack, close calls onClickClose and send calls onClickSend. reset nulls the stored fields
 * only and leaves the listeners on the views.
 */
package com.renretec.yeswant.views.dialog.RoomDialog;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.renretec.yeswant.R;

/**
 * Generated code from Butter Knife. Do not modify!
 */
public class RoomChatDetailDialog$$ViewInjector<T extends com.renretec.yeswant.views.dialog.RoomDialog.RoomChatDetailDialog> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each findRequiredView throws if the id is absent from the layout, and castView checks the
    // view's type.
    view = finder.findRequiredView(source, R.id.et_content, "field 'mEditText'");
    target.mEditText = finder.castView(view, R.id.et_content, "field 'mEditText'");
    view = finder.findRequiredView(source, R.id.lv_msg, "field 'mMsgListView'");
    target.mMsgListView = finder.castView(view, R.id.lv_msg, "field 'mMsgListView'");
    view = finder.findRequiredView(source, R.id.rl_bottom_view, "field 'mContentView'");
    target.mContentView = view;
    view = finder.findRequiredView(source, R.id.ll_bottom, "field 'mSendView'");
    target.mSendView = view;
    view = finder.findRequiredView(source, R.id.iv_back, "field 'backView' and method 'onClickBack'");
    target.backView = view;
    // DebouncingOnClickListener drops repeated taps until the next frame, so a quick double tap
    // calls onClickBack once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClickBack();
        }
      });
    // iv_close is bound for its click only and never stored on the dialog.
    view = finder.findRequiredView(source, R.id.iv_close, "method 'onClickClose'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClickClose();
        }
      });
    // Taps on view_outside go through the same onClickBack as the back button.
    view = finder.findRequiredView(source, R.id.view_outside, "method 'onClickBack'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClickBack();
        }
      });
    view = finder.findRequiredView(source, R.id.tv_send, "method 'onClickSend'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClickSend();
        }
      });
  }

  @Override public void reset(T target) {
    // The click-only views (close, outside and send) have no fields, so nothing here clears them.
    target.mEditText = null;
    target.mMsgListView = null;
    target.mContentView = null;
    target.mSendView = null;
    target.backView = null;
  }
}
