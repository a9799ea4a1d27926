/*
 * Delayed seek step. When a player exists, it moves the owner's mediaPlayer to the stored position
 * in milliseconds, then logs that position.
 */
package com.renretec.yeswant.views.dialog;

import com.renretec.yeswant.utils.Logger;

class RoomDialog$20$1 implements Runnable {
    final RoomDialog$20 owner;

    RoomDialog$20$1(RoomDialog$20 listener, long position) {
        this.owner = listener;
        this.position = position;
    }

    public void run() {
        if(this.owner.owner.mediaPlayer != null) {
            this.owner.owner.mediaPlayer.seekTo(this.position);
        }

        Logger.v("progress222", "newposition:" + position);

    }

	final long position;
}
