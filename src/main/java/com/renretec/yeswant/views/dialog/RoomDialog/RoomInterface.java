/*
 * Callback contract with one method for room-update notifications.
 */
package com.renretec.yeswant.views.dialog.RoomDialog;

public interface RoomInterface {

    public void onRoomUpdated();

}
