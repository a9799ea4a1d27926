/*
 * Click handler that sends every debounced click to onClickShare on the stored RoomDialog. The
 * clicked view is not examined, so any view it is attached to behaves the same.
 */
package com.renretec.yeswant.views.dialog;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class RoomDialog$$ViewInjector$4 extends DebouncingOnClickListener {
    final RoomDialog$$ViewInjector injector;
    final RoomDialog target;

    RoomDialog$$ViewInjector$4(RoomDialog$$ViewInjector injector, RoomDialog target) {
        super();
        this.injector = injector;
        this.target = target;
    }

    public void doClick(View view) {
        this.target.onClickShare();
    }
}
