/*
 * Carries an Action and, optionally, a list of TIMMessage objects passed in at construction.
 */
package com.renretec.yeswant.event;

import com.tencent.TIMMessage;

import java.util.List;

public class IMMsgEvent {
    public enum Action{
        RECEIVE_MSG,
        Action_REFRESH_UNREAD_COUNT
    }

    public IMMsgEvent(Action action, List<TIMMessage> messages){
        this.action=action;
        this.messages=messages;
    }

    /**
     * Leaves messages null, so receivers must check before using getMessages.
     */
    public IMMsgEvent(Action action){
        this.action=action;
    }

    public List<TIMMessage> getMessages() {
        return messages;
    }

    List<TIMMessage> messages;

    Action action;
    public Action getAction(){
        return this.action;
    }
}
