// Stand-in for Tencent IM's TIMMessage: a message made of elements, with its sender and conversation.
package com.tencent;

import java.util.ArrayList;
import java.util.List;

public class TIMMessage {
    private final List<TIMElem> elems = new ArrayList<>();
    TIMConversation conversation;
    String sender;
    long time = System.currentTimeMillis() / 1000;

    /**
     * Always returns 0 (success) here, whatever the element.
     */
    public int addElement(TIMElem elem) {
        elems.add(elem);
        return 0;
    }

    public TIMElem getElement(int i) {
        return i < elems.size() ? elems.get(i) : null;
    }

    public int getElementCount() {
        return elems.size();
    }

    public TIMConversation getConversation() {
        return conversation;
    }

    /** Sender of a message not yet sent; by default it is the logged-in user. */
    public void setSender(String sender) {
        this.sender = sender;
    }

    public String getSender() {
        return sender == null ? "" : sender;
    }

    public TIMUserProfile getSenderProfile() {
        return sender == null ? null : TIMFriendshipManager.getInstance().profile(sender);
    }

    public boolean isSelf() {
        return sender == null || sender.equals(TIMManager.getInstance().getLoginUser());
    }

    public long timestamp() {
        return time;
    }

    public TIMMessageStatus status() {
        return conversation == null ? TIMMessageStatus.Sending : TIMMessageStatus.SendSucc;
    }
}
