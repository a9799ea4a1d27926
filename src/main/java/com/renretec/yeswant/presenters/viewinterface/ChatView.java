/*
 * The view side of ChatPresenter; once the presenter is released, it no longer calls these
 * methods.
 */
package com.renretec.yeswant.presenters.viewinterface;

import com.tencent.TIMMessage;

import java.util.List;

/** A C2C chat screen fed by ChatPresenter. */
public interface ChatView {
    /** A message sent or received now, added at the bottom. */
    void appendMessage(TIMMessage message);

    /** Older messages loaded from the history, newest first. */
    void appendMessages(List<TIMMessage> messages);

    /**
     * Gets the SDK error code and description of a failed history load or send.
     */
    void showError(int code, String desc);
}
