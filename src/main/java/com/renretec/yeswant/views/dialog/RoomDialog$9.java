/*
 * Response listener that adds every fetched system notice to the chat as a system message, in list
 * order. A null list adds nothing.
 */
package com.renretec.yeswant.views.dialog;

import com.renretec.yeswant.common.error.YesError;
import com.renretec.yeswant.network.HttpManager;

import java.util.List;

class RoomDialog$9 implements HttpManager.IResponseListener<List<String>> {
    final RoomDialog owner;

    RoomDialog$9(RoomDialog dialog) {
        this.owner = dialog;
    }

    public void onResponse(List<String> systemNotices, YesError error) {
        if(systemNotices != null) {
            for (String notice : systemNotices) {
                this.owner.addSystemMessage(notice);
            }
        }

    }
}
