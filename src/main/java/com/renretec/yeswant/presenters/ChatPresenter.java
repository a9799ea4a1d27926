/*
 * Ties one C2C conversation, fixed at construction from the peer id, to a ChatView. The
 * constructor registers on the default EventBus at once, so new messages reach the view even
 * before any history is loaded. unregister, stop or release must be called when the screen goes
 * away, and release also drops the view, so late SDK callbacks then do nothing. History and send
 * results arrive through SDK callbacks and go to appendMessages, appendMessage or showError.
 * Incoming events go through onEventMainThread, which keeps this peer's messages and marks the
 * conversation read.
 */
package com.renretec.yeswant.presenters;

import android.app.Activity;

import com.renretec.yeswant.event.IMMsgEvent;
import com.renretec.yeswant.presenters.viewinterface.ChatView;
import com.tencent.TIMConversation;
import com.tencent.TIMConversationType;
import com.tencent.TIMManager;
import com.tencent.TIMMessage;
import com.tencent.TIMValueCallBack;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * The C2C conversation with one peer for a chat view: history pages of 20, sending, read marks,
 * and the peer's new messages as they arrive.
 */
public class ChatPresenter extends Presenter {
    private static final int PAGE_SIZE = 20;
    private ChatView view;
    private final TIMConversation conversation;
    /**
     * Guards against unregistering twice, so stop and release can both be called.
     */
    private boolean registered;

    public ChatPresenter(ChatView view, String peerId) {
        this.view = view;
        this.conversation = TIMManager.getInstance().getConversation(TIMConversationType.C2C, peerId);
        EventBus.getDefault().register(this);
        registered = true;
    }

    /**
     * The activity is ignored; this behaves like the two-argument constructor.
     */
    public ChatPresenter(Activity activity, ChatView view, String peerId) {
        this(view, peerId);
    }

    /** Loads the page of messages before last (the newest page when last is null). */
    public void loadMessages(TIMMessage last) {
        // Passing the oldest message already shown pages further back, PAGE_SIZE messages at a
        // time.
        conversation.getMessage(PAGE_SIZE, last, new TIMValueCallBack<List<TIMMessage>>() {
            @Override
            public void onError(int code, String desc) {
                if (view != null) {
                    view.showError(code, desc);
                }
            }

            @Override
            public void onSuccess(List<TIMMessage> messages) {
                if (view != null) {
                    view.appendMessages(messages);
                }
            }
        });
    }

    public void sendMessage(TIMMessage message) {
        conversation.sendMessage(message, new TIMValueCallBack<TIMMessage>() {
            @Override
            public void onError(int code, String desc) {
                if (view != null) {
                    view.showError(code, desc);
                }
            }

            @Override
            public void onSuccess(TIMMessage sent) {
                if (view != null) {
                    view.appendMessage(sent);
                }
            }
        });
    }

    public void markAsRead() {
        conversation.setReadMessage();
    }

    public void onEventMainThread(IMMsgEvent event) {
        // Only RECEIVE_MSG events matter; other actions, a null list or a released view return
        // here without marking anything read.
        if (event.getAction() != IMMsgEvent.Action.RECEIVE_MSG || event.getMessages() == null || view == null) {
            return;
        }
        for (TIMMessage message : event.getMessages()) {
            TIMConversation from = message.getConversation();
            // Keeps messages in this peer's C2C conversation that the current user did not send;
            // own messages are left out because sendMessage already appends them on success.
            if (!message.isSelf() && from != null && from.getType() == TIMConversationType.C2C
                    && conversation.getPeer().equals(from.getPeer())) {
                view.appendMessage(message);
            }
        }
        // Runs after every received batch, even when none of its messages belonged to this peer.
        markAsRead();
    }

    /** Stops delivering new messages to the view. */
    public void unregister() {
        if (registered) {
            registered = false;
            EventBus.getDefault().unregister(this);
        }
    }

    public void stop() {
        unregister();
    }

    public void release() {
        unregister();
        // With the view cleared, pending loadMessages and sendMessage callbacks become no-ops.
        view = null;
    }
}
