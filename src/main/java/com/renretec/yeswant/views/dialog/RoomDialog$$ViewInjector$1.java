/*
 * Click handler whose doClick ignores the clicked view and calls onClickHostHeader on the stored
 * RoomDialog. DebouncingOnClickListener drops rapid repeat clicks before doClick is reached.
 */
package com.renretec.yeswant.views.dialog;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class RoomDialog$$ViewInjector$1 extends DebouncingOnClickListener {
    final RoomDialog$$ViewInjector injector;
    final RoomDialog target;

    RoomDialog$$ViewInjector$1(RoomDialog$$ViewInjector injector, RoomDialog target) {
        super();
        this.injector = injector;
        this.target = target;
    }

    public void doClick(View view) {
        this.target.onClickHostHeader();
    }
}
