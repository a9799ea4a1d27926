// Stand-in for Tencent IM's TIMManager: login state, conversations and message listeners kept in this process.
package com.tencent;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class TIMManager {
    private static final TIMManager INSTANCE = new TIMManager();
    private final List<TIMConversation> conversations = new ArrayList<>();
    private final List<TIMMessageListener> listeners = new CopyOnWriteArrayList<>();
    private String loginUser = "";
    private TIMUserStatusListener userStatusListener;

    public static TIMManager getInstance() {
        return INSTANCE;
    }

    /**
     * The userSig is never checked and login always succeeds here, unlike the real SDK, which
     * verifies the signature with the IM server.
     */
    public void login(String identifier, String userSig, final TIMCallBack callback) {
        loginUser = identifier == null ? "" : identifier;
        if (callback != null) post(new Runnable() { public void run() { callback.onSuccess(); } });
    }

    public void logout(final TIMCallBack callback) {
        loginUser = "";
        if (callback != null) post(new Runnable() { public void run() { callback.onSuccess(); } });
    }

    public String getLoginUser() {
        return loginUser;
    }

    public void addMessageListener(TIMMessageListener listener) {
        if (!listeners.contains(listener)) listeners.add(listener);
    }

    public void removeMessageListener(TIMMessageListener listener) {
        listeners.remove(listener);
    }

    public synchronized TIMConversation getConversation(TIMConversationType type, String peer) {
        if (peer == null) peer = "";
        for (TIMConversation c : conversations) {
            if (c.getType() == type && c.getPeer().equals(peer)) return c;
        }
        TIMConversation c = new TIMConversation(type, peer);
        conversations.add(c);
        return c;
    }

    public synchronized boolean deleteConversation(TIMConversationType type, String peer) {
        for (TIMConversation c : conversations) {
            if (c.getType() == type && c.getPeer().equals(peer)) return conversations.remove(c);
        }
        return false;
    }

    public void setUserStatusListener(TIMUserStatusListener listener) {
        userStatusListener = listener;
    }

    /** For tests: the IM server signs this device out (the account signed in elsewhere). */
    public void forceOffline() {
        if (userStatusListener != null) userStatusListener.onForceOffline();
    }

    public synchronized long getConversationCount() {
        return conversations.size();
    }

    public synchronized TIMConversation getConversationByIndex(long index) {
        return conversations.get((int) index);
    }

    void deliver(TIMMessage message) {
        List<TIMMessage> msgs = Collections.singletonList(message);
        for (TIMMessageListener l : listeners) l.onNewMessages(msgs);
    }

    static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
