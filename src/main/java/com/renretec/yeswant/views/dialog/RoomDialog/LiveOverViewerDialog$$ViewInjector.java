/*
 * Binds the views of LiveOverViewerDialog for ButterKnife. inject looks up each required view by
 * id, stores the six views that back fields, and attaches click handlers to six views, each
 * calling the matching public method on the dialog. findRequiredView fails for any id missing from
 * the layout and names the field or method in its message. Each handler is wrapped in
 * ButterKnife's DebouncingOnClickListener. reset clears only the fields and leaves the listeners
 * on the views.
 */
package com.renretec.yeswant.views.dialog.RoomDialog;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.renretec.yeswant.R;

public class LiveOverViewerDialog$$ViewInjector<T extends com.renretec.yeswant.views.dialog.RoomDialog.LiveOverViewerDialog> implements ButterKnife.Injector<T> {
  /**
   * The view local is reused for every lookup, and a listener goes on whichever view was assigned
   * last, so each setOnClickListener must directly follow its own findRequiredView.
   */
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // castView checks the found view against the field's declared TextView type and reuses the
    // same description in its error.
    view = finder.findRequiredView(source, R.id.tv_viewer_count, "field 'mViewerCountTv'");
    target.mViewerCountTv = finder.castView(view, R.id.tv_viewer_count, "field 'mViewerCountTv'");
    view = finder.findRequiredView(source, R.id.tv_time_duration, "field 'mDurationTv'");
    target.mDurationTv = finder.castView(view, R.id.tv_time_duration, "field 'mDurationTv'");
    view = finder.findRequiredView(source, R.id.tv_attend, "field 'mAttendTv' and method 'onClickAttend'");
    target.mAttendTv = finder.castView(view, R.id.tv_attend, "field 'mAttendTv'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View v
        ) {
          target.onClickAttend();
        }
      });
    view = finder.findRequiredView(source, R.id.tv_online_viewer, "field 'mOnLineTv'");
    target.mOnLineTv = finder.castView(view, R.id.tv_online_viewer, "field 'mOnLineTv'");
    view = finder.findRequiredView(source, R.id.tv_title, "field 'mTitleTv'");
    target.mTitleTv = finder.castView(view, R.id.tv_title, "field 'mTitleTv'");
    // mReplayView is declared as a plain View in the dialog, so the view is assigned directly with
    // no castView.
    view = finder.findRequiredView(source, R.id.iv_replay, "field 'mReplayView' and method 'onClickReplay'");
    target.mReplayView = view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View v
        ) {
          target.onClickReplay();
        }
      });
    // Return home and the three share icons bind only methods, so they are looked up for their
    // listeners and never stored.
    view = finder.findRequiredView(source, R.id.tv_return_home, "method 'onClickReturnHome'");
  
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View v
        ) {
          target.onClickReturnHome();
        }
      });
    view = finder.findRequiredView(source, R.id.iv_weibo, "method 'onClickShareWeiBo'");
  
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View v
        ) {
          target.onClickShareWeiBo();
        }
      });
    view = finder.findRequiredView(source, R.id.iv_wechat, "method 'onClickShareWeChat'");
  
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View v
        ) {
          target.onClickShareWeChat();
        }
      });
    view = finder.findRequiredView(source, R.id.iv_friend, "method 'onClickShareFriend'");
  
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View v
        ) {
          target.onClickShareFriend();
        }
      });
  }

  /**
   * Fields are cleared so the target no longer holds the views; views bound only to methods have
   * no field to clear.
   */
  @Override public void reset(T target) {
    target.mViewerCountTv = null;
    target.mDurationTv = null;
    target.mAttendTv = null;
    target.mOnLineTv = null;
    target.mTitleTv = null;
    target.mReplayView = null;
  }
}
