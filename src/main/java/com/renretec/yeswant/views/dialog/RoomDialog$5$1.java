/*
 * Profile callback for a tapped chat entry. On success it turns the returned profile into an
 * Account and opens a RoomUserDialog for it, with the room dialog as click handler. On error it
 * only logs.
 */
package com.renretec.yeswant.views.dialog;

import com.renretec.yeswant.models.Account;
import com.renretec.yeswant.utils.Logger;
import com.tencent.TIMUserProfile;
import com.tencent.TIMValueCallBack;

import java.util.List;

class RoomDialog$5$1 implements TIMValueCallBack<List<TIMUserProfile>> {
    final RoomDialog$5 owner;

    RoomDialog$5$1(RoomDialog$5 listener) {
        this.owner = listener;
    }

    public void onSuccess(List<TIMUserProfile> timUserProfiles) {
        this.showUserProfile(timUserProfiles);
    }

    public void onError(int i, String s) {
        Logger.d(RoomDialog.TAG, "getUsersProfile failed: " + i + " desc");
    }

    public void showUserProfile(List<TIMUserProfile> timUserProfiles) {
        Logger.d(RoomDialog.TAG, "getUsersProfile succ");
        Account account = new Account();
        // Only the first profile is read, since RoomDialog$5 requests exactly one id.
        TIMUserProfile user = (TIMUserProfile)timUserProfiles.get(0);
        account.setNickname(user.getNickName());
        account.setAid(user.getIdentifier());
        account.setPhoto(user.getFaceUrl());
        account.setSignature(user.getSelfSignature());
        Logger.d(RoomDialog.TAG, "identifier: " + user.getIdentifier() + " nickName: " + user.getNickName() + " getAllowType: " + user.getAllowType() + "signature()" + user.getSelfSignature());
        // The group number comes from live.getTls(), reached through the outer listener's owner.
        RoomUserDialog dialog = new RoomUserDialog(this.owner.owner.activity, account, this.owner.owner.rootView, this.owner.owner.liveHelper, this.owner.owner.live.getTls().getGroup_number());
        dialog.setOnClickUser(this.owner.owner);
        dialog.show();
    }
}
