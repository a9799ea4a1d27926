/*
 * User row click handler. It closes the keyboard and opens a RoomUserDialog for the tapped
 * Account, using the room's group number and the room dialog as its OnClickUser.
 */
package com.renretec.yeswant.views.dialog;

import android.view.View;

import com.renretec.yeswant.models.Account;
import com.renretec.yeswant.views.adapters.LiveUserItemAdapter;

class RoomDialog$6 implements LiveUserItemAdapter.OnClickListener {
    final RoomDialog owner;

    RoomDialog$6(RoomDialog dialog) {
        this.owner = dialog;
    }

    public void onUserItemClick(View itemView, Account account) {
        owner.hideKeyboard();
        RoomUserDialog dialog = new RoomUserDialog(this.owner.activity, account, this.owner.rootView, this.owner.liveHelper, this.owner.live.getTls().getGroup_number());
        dialog.setOnClickUser(owner);
        dialog.show();
    }
}
