/*
 * The callback through which EnterLiveHelper reports the outcome of entering a room's IM group.
 */
package com.renretec.yeswant.presenters.viewinterface;

/** A live room told by EnterLiveHelper whether entering the room's IM group succeeded. */
public interface IEnterQuiteRoom {
    /**
     * result is 0 on success, -1 when no room number is set, and otherwise the SDK error code.
     */
    void onEnterRoomResult(int result, boolean success);
}
