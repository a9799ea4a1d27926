/*
 * Passes a click on the R.id.tv_private_msg view to RoomUserDialog.onClickPrivateMsg; the
 * debouncing base class ignores clicks that arrive right after one it has just handled.
 */
package com.renretec.yeswant.views.dialog;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class RoomUserDialog$$ViewInjector$4 extends DebouncingOnClickListener {
  final RoomUserDialog$$ViewInjector injector;
  final RoomUserDialog target;

  RoomUserDialog$$ViewInjector$4(RoomUserDialog$$ViewInjector injector, RoomUserDialog target) {
    this.injector = injector;
    this.target = target;
  }

  @Override
  public void doClick(View view) {
    this.target.onClickPrivateMsg();
  }
}
