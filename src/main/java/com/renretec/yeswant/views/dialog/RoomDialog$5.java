/*
 * Chat item click handler. It closes the keyboard, then either sends a like or looks up the
 * sender's profile to show a user dialog.
 */
package com.renretec.yeswant.views.dialog;

import android.view.View;

import com.renretec.yeswant.models.ChatEntity;
import com.renretec.yeswant.views.adapters.ChatMsgListAdapter;
import com.tencent.TIMFriendshipManager;

import java.util.ArrayList;

class RoomDialog$5 implements ChatMsgListAdapter.OnClickListener {
    final RoomDialog owner;

    RoomDialog$5(RoomDialog dialog) {
        this.owner = dialog;
    }

    public void onChatItemClick(View itemView, ChatEntity entity, boolean isLikeView) {
        owner.hideKeyboard();
        // When entity is non-null and isLikeView is true, types 3 (system lines) and 2 return
        // early and any other type fetches the sender's profile. Every other tap sends a like.
        if(entity != null && isLikeView) {
            if(entity.getType() == 3 || entity.getType() == 2) {
                return;
            }

            ArrayList<String> list = new ArrayList<String>();
            list.add(entity.getuId());
            TIMFriendshipManager.getInstance().getUsersProfile(list, new RoomDialog$5$1(this));
        } else {
            this.owner.sendLike();
        }

    }
}
