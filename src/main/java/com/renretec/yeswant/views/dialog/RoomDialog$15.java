package com.renretec.yeswant.views.dialog;

/**
 * Runnable that calls notifyDataSetChanged on the owner's userAdapter, so the viewer row re-reads
 * the shared viewers list.
 */
class RoomDialog$15 implements Runnable {
    final RoomDialog owner;

    RoomDialog$15(RoomDialog dialog) {
        this.owner = dialog;
    }

    public void run() {
        this.owner.userAdapter.notifyDataSetChanged();
    }
}
