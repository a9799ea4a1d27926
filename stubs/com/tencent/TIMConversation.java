// Stand-in for Tencent IM's TIMConversation: a C2C or group conversation whose messages stay in this process.
package com.tencent;

import java.util.ArrayList;
import java.util.List;

public class TIMConversation {
    private final TIMConversationType type;
    private final String peer;
    private final List<TIMMessage> messages = new ArrayList<>();
    private int readCount;

    TIMConversation(TIMConversationType type, String peer) {
        this.type = type;
        this.peer = peer;
    }

    public TIMConversationType getType() {
        return type;
    }

    public String getPeer() {
        return peer;
    }

    /**
     * Sends the message: it is stored here and answered to the callback. A message from another account (a peer on
     * this machine) reaches the message listeners; the sender's own message goes to the other side only.
     */
    public void sendMessage(final TIMMessage msg, final TIMValueCallBack<TIMMessage> callback) {
        msg.conversation = this;
        if (msg.sender == null) msg.sender = TIMManager.getInstance().getLoginUser();
        msg.time = System.currentTimeMillis() / 1000;
        synchronized (this) { messages.add(msg); }
        TIMManager.post(new Runnable() {
            public void run() {
                if (callback != null) callback.onSuccess(msg);
                if (!msg.isSelf()) TIMManager.getInstance().deliver(msg);
            }
        });
    }

    /** The newest messages first, at most count of them. */
    public synchronized List<TIMMessage> getLastMsgs(long count) {
        List<TIMMessage> list = new ArrayList<>();
        for (int i = messages.size() - 1; i >= 0 && list.size() < count; i--) list.add(messages.get(i));
        return list;
    }

    /** Older messages before last (or the newest when last is null), newest first. */
    public void getMessage(int count, TIMMessage last, final TIMValueCallBack<List<TIMMessage>> callback) {
        final List<TIMMessage> list = new ArrayList<>();
        synchronized (this) {
            int end = last == null ? messages.size() : messages.indexOf(last);
            for (int i = end - 1; i >= 0 && list.size() < count; i--) list.add(messages.get(i));
        }
        TIMManager.post(new Runnable() { public void run() { callback.onSuccess(list); } });
    }

    public synchronized void setReadMessage() {
        readCount = messages.size();
    }

    public synchronized long getUnreadMessageNum() {
        long n = 0;
        for (int i = readCount; i < messages.size(); i++) if (!messages.get(i).isSelf()) n++;
        return n;
    }
}
