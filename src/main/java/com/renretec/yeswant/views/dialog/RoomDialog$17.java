/*
 * Response listener for a page of group messages. It gathers the distinct sender ids and asks
 * TIMFriendshipManager for their profiles, handing the page to RoomDialog$17$1.
 */
package com.renretec.yeswant.views.dialog;

import com.renretec.yeswant.common.error.YesError;
import com.renretec.yeswant.models.GroupMsg;
import com.renretec.yeswant.network.HttpManager;
import com.tencent.TIMFriendshipManager;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

class RoomDialog$17 implements HttpManager.IResponseListener<List<GroupMsg>> {
    final RoomDialog owner;

    RoomDialog$17(RoomDialog dialog) {
        this.owner = dialog;
    }

    public void onResponse(List<GroupMsg> msgs, YesError error) {
        // A null or empty page triggers nothing, which is how the page chain through
        // requestGroupMsgs stops. The error argument is not examined.
        if(msgs != null && msgs.size() > 0) {
            HashSet<String> userIds = new HashSet<String>();
            for (GroupMsg msg : msgs) {
                userIds.add(msg.getUser());
            }

            ArrayList<String> list = new ArrayList<String>(userIds);
            TIMFriendshipManager.getInstance().getUsersProfile(list, new RoomDialog$17$1(this, msgs));
        }

    }
}
