package com.renretec.yeswant.views.dialog;

import com.renretec.yeswant.common.error.YesError;
import com.renretec.yeswant.models.LiveGift;
import com.renretec.yeswant.network.HttpManager;

import java.util.List;

/**
 * Response listener that stores the fetched gift list on the dialog as giftList, even when the
 * result is null, and ignores the error argument.
 */
class RoomDialog$21 implements HttpManager.IResponseListener<List<LiveGift>> {
    final RoomDialog owner;

    RoomDialog$21(RoomDialog dialog) {
        this.owner = dialog;
    }

    public void onResponse(List<LiveGift> gifts, YesError error) {
        owner.giftList = gifts;
    }
}
