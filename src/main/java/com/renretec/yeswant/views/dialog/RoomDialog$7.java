/*
 * Touch listener that calls onScreenTouched on ACTION_DOWN (action 0). It returns false, so the
 * touch still reaches other handlers.
 */
package com.renretec.yeswant.views.dialog;

import android.view.MotionEvent;
import android.view.View;

class RoomDialog$7 implements View.OnTouchListener {
    final RoomDialog owner;

    RoomDialog$7(RoomDialog dialog) {
        this.owner = dialog;
    }

    public boolean onTouch(View v, MotionEvent event) {
        if(event.getAction() == 0) {
            owner.onScreenTouched();
        }

        return false;
    }
}
