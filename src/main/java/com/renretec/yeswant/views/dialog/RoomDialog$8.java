/*
 * Response listener for the host's follow state. A non-null result is copied into hostAccount and
 * the follow field, then the attend icon is redrawn. A null result changes nothing.
 */
package com.renretec.yeswant.views.dialog;

import com.renretec.yeswant.common.error.YesError;
import com.renretec.yeswant.models.AccountAttendInfo;
import com.renretec.yeswant.network.HttpManager;

class RoomDialog$8 implements HttpManager.IResponseListener<AccountAttendInfo> {
    final RoomDialog owner;

    RoomDialog$8(RoomDialog dialog) {
        this.owner = dialog;
    }

    public void onResponse(AccountAttendInfo attendInfo, YesError error) {
        if(attendInfo != null) {
            owner.hostAccount.setFollow(attendInfo.getFollow());
            this.owner.follow = attendInfo.getFollow();
            owner.updateAttendIcon(this.owner.follow);
        }
    }
}
