/*
 * Debounced click handler that, like RoomDialog$$ViewInjector$4, ends in the stored RoomDialog's
 * onClickShare. The clicked view is never read.
 */
package com.renretec.yeswant.views.dialog;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class RoomDialog$$ViewInjector$9 extends DebouncingOnClickListener {
    final RoomDialog$$ViewInjector injector;
    final RoomDialog target;

    RoomDialog$$ViewInjector$9(RoomDialog$$ViewInjector injector, RoomDialog target) {
        super();
        this.injector = injector;
        this.target = target;
    }

    public void doClick(View view) {
        this.target.onClickShare();
    }
}
