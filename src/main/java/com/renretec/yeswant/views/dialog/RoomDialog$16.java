/*
 * Runnable that records a member join from an IM profile. It adds a type 4 join line to the chat,
 * raises viewerCount, refreshes the count text and puts the member at the front of viewers.
 */
package com.renretec.yeswant.views.dialog;

import android.text.TextUtils;

import com.renretec.yeswant.models.Account;
import com.tencent.TIMUserProfile;

class RoomDialog$16 implements Runnable {
    final RoomDialog owner;

    RoomDialog$16(RoomDialog dialog, TIMUserProfile profile) {
        this.owner = dialog;
        this.profile = profile;
    }

    public void run() {
        // A null profile, or one with an empty nickname, is skipped entirely, so neither the chat
        // nor the count changes.
        if (this.profile != null && !TextUtils.isEmpty(this.profile.getNickName())) {
            owner.addChatMessageOfType(this.profile.getIdentifier(), this.profile.getNickName(), " 来了", 4);
            owner.viewerCount += 1;
            owner.updateViewerCount();
            if(this.profile!= null) {
                Account account = new Account();
                account.setNickname(this.profile.getNickName());
                account.setPhoto(this.profile.getFaceUrl());
                account.setSignature(this.profile.getSelfSignature());
                account.setAid(this.profile.getIdentifier());
                owner.viewers.add(0, account);
                owner.userAdapter.notifyDataSetChanged();
            }

        }
    }

	final TIMUserProfile profile;
}
