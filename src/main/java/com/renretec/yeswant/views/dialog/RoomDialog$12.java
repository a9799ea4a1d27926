/*
 * Timer task that logs the pending-refresh flag and sends message 5 to the dialog's handler.
 * MyHandler answers that code by running flushPendingChats.
 */
package com.renretec.yeswant.views.dialog;

import com.renretec.yeswant.utils.Logger;

import java.util.TimerTask;

class RoomDialog$12 extends TimerTask {
    final RoomDialog owner;

    RoomDialog$12(RoomDialog dialog) {
        this.owner = dialog;
    }

    public void run() {
        Logger.i(RoomDialog.TAG, "doRefreshListView->task enter with need:" + this.owner.hasPendingRefresh);
        this.owner.handler.sendEmptyMessage(5);
    }
}
