/*
 * Debounced click handler that calls onClickPlay on the stored RoomDialog for every click that
 * gets through, whichever view produced it.
 */
package com.renretec.yeswant.views.dialog;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class RoomDialog$$ViewInjector$10 extends DebouncingOnClickListener {
    final RoomDialog$$ViewInjector injector;
    final RoomDialog target;

    RoomDialog$$ViewInjector$10(RoomDialog$$ViewInjector injector, RoomDialog target) {
        super();
        this.injector = injector;
        this.target = target;
    }

    public void doClick(View view) {
        this.target.onClickPlay();
    }
}
