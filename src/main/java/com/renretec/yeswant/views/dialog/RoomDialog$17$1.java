/*
 * Profile callback for one page of stored group messages. On success it copies nicknames onto the
 * messages, adds unknown profiles to viewers, queues the messages in pendingGroupMsgs for replay
 * and requests the next page. On error it only logs, which ends the paging.
 */
package com.renretec.yeswant.views.dialog;

import com.renretec.yeswant.models.Account;
import com.renretec.yeswant.models.GroupMsg;
import com.renretec.yeswant.utils.Logger;
import com.tencent.TIMUserProfile;
import com.tencent.TIMValueCallBack;

import java.util.ArrayList;
import java.util.List;

class RoomDialog$17$1 implements TIMValueCallBack<List<TIMUserProfile>> {
    final RoomDialog$17 owner;

    RoomDialog$17$1(RoomDialog$17 listener, List msgs) {
        this.owner = listener;
        this.messages = msgs;
    }

    public void onError(int code, String desc) {
        Logger.d(RoomDialog.TAG, "requestMsglist getUsersProfile failed: " + code + " desc");
    }

    public void onSuccess(List<TIMUserProfile> profiles) {
        this.bindProfilesToMsgs(profiles);
    }

    public void bindProfilesToMsgs(List<TIMUserProfile> profiles) {
        for (GroupMsg msg : (List<GroupMsg>) this.messages) {
            for (TIMUserProfile profile : profiles) {
                // Each message takes the nickname of the first profile with its user id. Messages
                // with no matching profile keep their nickname.
                if (msg.getUser().equals(profile.getIdentifier())) {
                    msg.setNickName(profile.getNickName());
                    break;
                }
            }
        }

        for (TIMUserProfile profile : profiles) {
            // Viewers are matched by nickname, not id. containsViewer returns false for an empty
            // name, so nameless profiles are added every time.
            if (!this.owner.owner.containsViewer(profile.getNickName())) {
                Account account = new Account();
                account.setAid(profile.getIdentifier());
                account.setNickname(profile.getNickName());
                account.setPhoto(profile.getFaceUrl());
                account.setSignature(profile.getSelfSignature());
                this.owner.owner.viewers.add(account);
            }
        }

        if(this.owner.owner.pendingGroupMsgs == null) {
            this.owner.owner.pendingGroupMsgs = new ArrayList<GroupMsg>();
        }

        this.owner.owner.pendingGroupMsgs.addAll(this.messages);
        // pageIndex advances only after a page is stored. requestGroupMsgs then runs again, until
        // a page arrives null or empty.
        this.owner.owner.pageIndex++;
        this.owner.owner.requestGroupMsgs();
    }

    final List messages;
}
