/*
 * Enters the IM group named by CurLiveInfo's room number, which is read when startEnterRoom is
 * called, so it must be set first. A null room is reported as -1 without calling the SDK. The view
 * then hears asynchronously either 0 and true or the SDK error code and false. The id of the
 * joined group is kept so quitRoom leaves only a group this helper entered, and release and
 * onDestroy quit it and drop the view.
 */
package com.renretec.yeswant.presenters;

import android.app.Activity;

import com.renretec.yeswant.models.CurLiveInfo;
import com.renretec.yeswant.presenters.viewinterface.IEnterQuiteRoom;
import com.tencent.TIMCallBack;
import com.tencent.TIMGroupManager;

/**
 * Joins and leaves the IM group of the current live room (CurLiveInfo's room number) and tells
 * the room whether entering worked. Already being a member (10013) counts as entered.
 */
public class EnterLiveHelper extends Presenter {
    private static final int ERR_ALREADY_MEMBER = 10013;
    private IEnterQuiteRoom view;
    /**
     * Set only after a successful join; null means there is nothing to quit.
     */
    private String joinedRoom;

    /**
     * The activity argument is not kept.
     */
    public EnterLiveHelper(Activity activity, IEnterQuiteRoom view) {
        this.view = view;
    }

    public void startEnterRoom() {
        final String room = CurLiveInfo.getRoomNum();
        if (room == null) {
            if (view != null) {
                view.onEnterRoomResult(-1, false);
            }
            return;
        }
        TIMGroupManager.getInstance().applyJoinGroup(room, "", new TIMCallBack() {
            @Override
            public void onError(int code, String desc) {
                // Treating the already-member error as success lets re-entering the same room
                // still set joinedRoom and report 0 and true.
                if (code == ERR_ALREADY_MEMBER) {
                    onSuccess();
                } else if (view != null) {
                    view.onEnterRoomResult(code, false);
                }
            }

            @Override
            public void onSuccess() {
                joinedRoom = room;
                if (view != null) {
                    view.onEnterRoomResult(0, true);
                }
            }
        });
    }

    public void joinRoom() {
        startEnterRoom();
    }

    public void quitRoom() {
        if (joinedRoom != null) {
            // The quit result is not awaited and joinedRoom is cleared at once, so a failed quit
            // is not retried.
            TIMGroupManager.getInstance().quitGroup(joinedRoom, null);
            joinedRoom = null;
        }
    }

    public void onDestroy() {
        release();
    }

    public void release() {
        quitRoom();
        view = null;
    }
}
