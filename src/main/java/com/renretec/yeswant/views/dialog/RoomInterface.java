/*
 * Callback contract for a listener told that a room was updated.
 */
package com.renretec.yeswant.views.dialog;

public interface RoomInterface {
    void onRoomUpdated();
}
