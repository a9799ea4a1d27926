/*
 * Adds LiveRoomDialog's own bindings on top of RoomDialog$$ViewInjector. super.inject runs first,
 * so inherited members are bound before iv_gift and iv_attend. iv_gift backs mGiftView and opens
 * the gift dialog, and reset likewise calls the parent before clearing mGiftView.
 */
package com.renretec.yeswant.views.dialog.RoomDialog;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.renretec.yeswant.R;

public class LiveRoomDialog$$ViewInjector<T extends com.renretec.yeswant.views.dialog.RoomDialog.LiveRoomDialog> extends RoomDialog$$ViewInjector<T>  {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    super.inject(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.iv_gift, "field 'mGiftView' and method 'onClickGift'");
    target.mGiftView = view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View v
        ) {
          target.onClickGift();
        }
      });
    // iv_attend gets only a click listener here, which calls the dialog's onClickAttend.
    view = finder.findRequiredView(source, R.id.iv_attend, "method 'onClickAttend'");
  
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View v
        ) {
          target.onClickAttend();
        }
      });
  }

  @Override public void reset(T target) {
    super.reset(target);

    target.mGiftView = null;
  }
}
