/*
 * Adapter listener that passes the chat adapter's new-message flag to showNewMsgHint, which shows
 * or hides the hint view.
 */
package com.renretec.yeswant.views.dialog;

import com.renretec.yeswant.views.adapters.ChatMsgListAdapter;

class RoomDialog$3 implements ChatMsgListAdapter.HasNewMsgListener {
    final RoomDialog owner;

    RoomDialog$3(RoomDialog dialog) {
        this.owner = dialog;
    }

    public void onNewMsgHint(boolean isHasNew) {
        this.owner.showNewMsgHint(isHasNew);
    }
}
