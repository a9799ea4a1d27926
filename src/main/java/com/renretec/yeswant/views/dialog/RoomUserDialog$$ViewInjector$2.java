/*
 * Passes a click on the R.id.img_room_header view to RoomUserDialog.onClickHeader; the debouncing
 * base class ignores clicks that arrive right after one it has just handled.
 */
package com.renretec.yeswant.views.dialog;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class RoomUserDialog$$ViewInjector$2 extends DebouncingOnClickListener {
  final RoomUserDialog$$ViewInjector injector;
  final RoomUserDialog target;

  RoomUserDialog$$ViewInjector$2(RoomUserDialog$$ViewInjector injector, RoomUserDialog target) {
    this.injector = injector;
    this.target = target;
  }

  @Override
  public void doClick(View view) {
    this.target.onClickHeader();
  }
}
