/*
 * Plain click listener that calls exitRoom on its stored RoomDialog, whatever view was clicked.
 */
package com.renretec.yeswant.views.dialog;

import android.view.View;

class RoomDialog$1 implements View.OnClickListener {
    final RoomDialog owner;

    RoomDialog$1(RoomDialog dialog) {
        this.owner = dialog;
    }

    public void onClick(View view) {
        this.owner.exitRoom();
    }
}
