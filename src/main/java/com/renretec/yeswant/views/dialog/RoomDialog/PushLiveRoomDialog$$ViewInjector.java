/*
 * Binds the two views added by PushLiveRoomDialog onto the dialog, after the base RoomDialog
 * bindings, and clears them again on reset.
 */
package com.renretec.yeswant.views.dialog.RoomDialog;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.renretec.yeswant.R;

/**
 * Generated code from Butter Knife. Do not modify!
 */
public class PushLiveRoomDialog$$ViewInjector<T extends com.renretec.yeswant.views.dialog.RoomDialog.PushLiveRoomDialog> extends com.renretec.yeswant.views.dialog.RoomDialog.RoomDialog$$ViewInjector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    // The base RoomDialog fields are bound first, then the two fields this subclass adds.
    super.inject(finder, target, source);

    View view;
    // findRequiredView throws if iv_more is missing from the layout, and the debounced listener
    // routes taps to onClickMore, which opens the more popup.
    view = finder.findRequiredView(source, R.id.iv_more, "field 'mMoreView' and method 'onClickMore'");
    target.mMoreView = view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClickMore();
        }
      });
    target.mCountDownTv = finder.castView(finder.findRequiredView(source, R.id.id_count_down_tv, "field 'mCountDownTv'"), R.id.id_count_down_tv, "field 'mCountDownTv'");
  }

  @Override public void reset(T target) {
    super.reset(target);

    // Only this subclass's fields are nulled here, and super.reset clears the base ones.
    target.mMoreView = null;
    target.mCountDownTv = null;
  }
}
