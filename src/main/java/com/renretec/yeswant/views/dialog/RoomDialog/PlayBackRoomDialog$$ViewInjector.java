/*
 * Binds the playback room dialog's views: each required view is looked up in the source by id,
 * cast to the field's type where that field is not a plain View, and assigned straight to the
 * dialog's field. Five views also get click listeners that forward to the dialog's methods. inject
 * must run after the dialog's content view is set, and reset nulls the stored view fields.
 */
package com.renretec.yeswant.views.dialog.RoomDialog;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.renretec.yeswant.R;

public class PlayBackRoomDialog$$ViewInjector<T extends PlayBackRoomDialog> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws when the id is absent, and the quoted text names the field or method
    // in that error message.
    view = finder.findRequiredView(source, R.id.lv_chat_msg, "field 'mChatMsgListView'");
    target.mChatMsgListView = finder.castView(view, R.id.lv_chat_msg, "field 'mChatMsgListView'");
    view = finder.findRequiredView(source, R.id.tv_ycoin_count, "field 'mYcoinCountTv'");
    target.mYcoinCountTv = finder.castView(view, R.id.tv_ycoin_count, "field 'mYcoinCountTv'");
    view = finder.findRequiredView(source, R.id.img_room_creator, "field 'mHostHeader' and method 'onClickHostHeader'");
    target.mHostHeader = finder.castView(view, R.id.img_room_creator, "field 'mHostHeader'");
    // DebouncingOnClickListener drops repeat clicks that arrive in quick succession, so a fast
    // double tap calls onClickHostHeader once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View view) {
          target.onClickHostHeader();
        }
      });
    view = finder.findRequiredView(source, R.id.tv_host_name, "field 'mHostNameTv'");
    target.mHostNameTv = finder.castView(view, R.id.tv_host_name, "field 'mHostNameTv'");
    view = finder.findRequiredView(source, R.id.txt_usernum, "field 'mViewCount'");
    target.mViewCount = finder.castView(view, R.id.txt_usernum, "field 'mViewCount'");
    view = finder.findRequiredView(source, R.id.iv_attend, "field 'mAttendView' and method 'onClickAttend'");
    target.mAttendView = finder.castView(view, R.id.iv_attend, "field 'mAttendView'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View view) {
          target.onClickAttend();
        }
      });
    view = finder.findRequiredView(source, R.id.cmc_layout, "field 'mMediaControlView'");
    target.mMediaControlView = finder.castView(view, R.id.cmc_layout, "field 'mMediaControlView'");
    view = finder.findRequiredView(source, R.id.rl_main, "field 'mMainView'");
    // mMainView, mCloseView and mCommodityBtn are declared as View, so they are assigned without
    // castView.
    target.mMainView = view;
    view = finder.findRequiredView(source, R.id.live_close_btn, "field 'mCloseView'");
    target.mCloseView = view;
    view = finder.findRequiredView(source, R.id.iv_commodity, "field 'mCommodityBtn' and method 'onClickCommodity'");
    target.mCommodityBtn = view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View view) {
          target.onClickCommodity();
        }
      });
    view = finder.findRequiredView(source, R.id.commodity_count_badge, "field 'mCommodityCountTv'");
    target.mCommodityCountTv = finder.castView(view, R.id.commodity_count_badge, "field 'mCommodityCountTv'");
    // The share and play buttons have no field; only their click listeners are bound.
    view = finder.findRequiredView(source, R.id.iv_share_playback, "method 'onClickShare'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View view) {
          target.onClickShare();
        }
      });
    view = finder.findRequiredView(source, R.id.iv_play, "method 'onClickPlay'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View view) {
          target.onClickPlay();
        }
      });
  }

  /**
   * Clears only the field references; the click listeners set in inject stay on the views.
   */
  @Override public void reset(T target) {
    target.mChatMsgListView = null;
    target.mYcoinCountTv = null;
    target.mHostHeader = null;
    target.mHostNameTv = null;
    target.mViewCount = null;
    target.mAttendView = null;
    target.mMediaControlView = null;
    target.mMainView = null;
    target.mCloseView = null;
    target.mCommodityBtn = null;
    target.mCommodityCountTv = null;
  }
}
