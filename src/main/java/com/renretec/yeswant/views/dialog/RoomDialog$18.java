/*
 * Runnable that shows the car big-gift banner with the given text and plays the ribbon and car
 * animations.
 */
package com.renretec.yeswant.views.dialog;

class RoomDialog$18 implements Runnable {
    final RoomDialog owner;

    RoomDialog$18(RoomDialog dialog, String message) {
        this.owner = dialog;
        this.message = message;
    }

    public void run() {

        owner.showBigGiftMessage(true, message);
        owner.mRibbonView.play();
        owner.customCarView.play();

    }

	final String message;
}
