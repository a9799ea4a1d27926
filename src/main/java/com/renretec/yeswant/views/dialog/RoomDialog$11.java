/*
 * Timer task that makes mInputEditText focusable and forces the soft keyboard open for it. The 2
 * passed is InputMethodManager.SHOW_FORCED.
 */
package com.renretec.yeswant.views.dialog;

import java.util.TimerTask;

class RoomDialog$11 extends TimerTask {
    final RoomDialog owner;

    RoomDialog$11(RoomDialog dialog) {
        this.owner = dialog;
    }

    public void run() {
        this.owner.mInputEditText.setFocusable(true);
        this.owner.mInputEditText.setFocusableInTouchMode(true);
        this.owner.inputMethodManager.showSoftInput(this.owner.mInputEditText, 2);
    }
}
