/*
 * Click handler that forwards each debounced click to the stored RoomDialog's onClickComment. The
 * clicked view is ignored, and rapid repeats never reach doClick.
 */
package com.renretec.yeswant.views.dialog;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class RoomDialog$$ViewInjector$6 extends DebouncingOnClickListener {
    final RoomDialog$$ViewInjector injector;
    final RoomDialog target;

    RoomDialog$$ViewInjector$6(RoomDialog$$ViewInjector injector, RoomDialog target) {
        super();
        this.injector = injector;
        this.target = target;
    }

    public void doClick(View view) {
        this.target.onClickComment();
    }
}
