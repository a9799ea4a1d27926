package com.renretec.yeswant.views.dialog;

/**
 * Runnable that tells the owner's userAdapter that its data changed, so the viewer row redraws.
 */
class RoomDialog$14 implements Runnable {
    final RoomDialog owner;

    RoomDialog$14(RoomDialog dialog) {
        this.owner = dialog;
    }

    public void run() {
        this.owner.userAdapter.notifyDataSetChanged();
    }
}
