package com.renretec.yeswant.manager;

import com.renretec.yeswant.event.IMMsgEvent;
import com.renretec.yeswant.event.UnReadMsgEvent;
import com.tencent.TIMConversation;
import com.tencent.TIMConversationType;
import com.tencent.TIMManager;

import de.greenrobot.event.EventBus;

/**
 * Counts the unread private (C2C) IM messages and posts the total as an UnReadMsgEvent for the
 * red dots. YesApplication registers it on the EventBus to answer the IMMsgEvent refresh
 * requests that new messages and the Me tab post.
 */
public class UnReadMsgManager {
    private static final UnReadMsgManager INSTANCE = new UnReadMsgManager();

    public static UnReadMsgManager getInstance() {
        return INSTANCE;
    }

    public void onEventMainThread(IMMsgEvent event) {
        if (event.getAction() == IMMsgEvent.Action.Action_REFRESH_UNREAD_COUNT) {
            refreshUnreadCount();
        }
    }

    public void refreshUnreadCount() {
        long count = 0;
        TIMManager manager = TIMManager.getInstance();
        long conversations = manager.getConversationCount();
        for (long i = 0; i < conversations; i++) {
            TIMConversation conversation = manager.getConversationByIndex(i);
            if (conversation != null && conversation.getType() == TIMConversationType.C2C) {
                count += conversation.getUnreadMessageNum();
            }
        }
        EventBus.getDefault().post(new UnReadMsgEvent(UnReadMsgEvent.Action.ACTION_REFRESH_UNREAD_COUNT, count));
    }

    public void refreshUnReadCount() { refreshUnreadCount(); }

    public void requestUnReadCount() { refreshUnreadCount(); }
}
