/*
 * A lazily created singleton: the first getInstance builds it, and the constructor registers it
 * with TIMManager, so listening starts then. Each batch gives two posts in a fixed order, the
 * messages first and then the refresh request. release removes the listener and clears the
 * instance under the same class lock that getInstance uses, so a later getInstance registers a new
 * listener.
 */
package com.renretec.yeswant.presenters.event;

import com.renretec.yeswant.event.IMMsgEvent;
import com.tencent.TIMManager;
import com.tencent.TIMMessage;
import com.tencent.TIMMessageListener;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * The process-wide IM message listener: each batch of new messages is posted on the EventBus as
 * IMMsgEvent RECEIVE_MSG, followed by a request to refresh the unread counts.
 */
public class MessageEventPresenter implements TIMMessageListener {
    private static MessageEventPresenter instance;

    private MessageEventPresenter() {
        TIMManager.getInstance().addMessageListener(this);
    }

    public static synchronized MessageEventPresenter getInstance() {
        if (instance == null) {
            instance = new MessageEventPresenter();
        }
        return instance;
    }

    @Override
    public boolean onNewMessages(List<TIMMessage> msgs) {
        EventBus.getDefault().post(new IMMsgEvent(IMMsgEvent.Action.RECEIVE_MSG, msgs));
        EventBus.getDefault().post(new IMMsgEvent(IMMsgEvent.Action.Action_REFRESH_UNREAD_COUNT));
        // Returning false does not consume the batch, so it also passes on to other message
        // listeners registered with the SDK.
        return false;
    }

    /** Stops listening; the next getInstance starts a new listener. */
    public void release() {
        synchronized (MessageEventPresenter.class) {
            TIMManager.getInstance().removeMessageListener(this);
            // Clears the static field only if it still points at this object, so releasing an old
            // instance does not drop a newer one.
            if (instance == this) {
                instance = null;
            }
        }
    }
}
