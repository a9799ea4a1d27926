/*
 * Debounced click handler that calls onCLickHasMsg on the stored RoomDialog, spelled as declared
 * there. The view passed to doClick is not used.
 */
package com.renretec.yeswant.views.dialog;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class RoomDialog$$ViewInjector$7 extends DebouncingOnClickListener {
    final RoomDialog$$ViewInjector injector;
    final RoomDialog target;

    RoomDialog$$ViewInjector$7(RoomDialog$$ViewInjector injector, RoomDialog target) {
        super();
        this.injector = injector;
        this.target = target;
    }

    public void doClick(View view) {
        this.target.onCLickHasMsg();
    }
}
