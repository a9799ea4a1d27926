/*
 * Pairs an ACTION_REFRESH_UNREAD_COUNT Action with a long count, both set by the constructor
 * without setters.
 */
package com.renretec.yeswant.event;

public class UnReadMsgEvent {
    public enum Action{ACTION_REFRESH_UNREAD_COUNT}

    private Action action;

    public long getCount() {
        return count;
    }

    private long count;

    public UnReadMsgEvent(Action action, long count){
        this.action=action;
        this.count=count;
    }

    public Action getAction() {
        return action;
    }
}
