/*
 * Holds one of ten Action values, fixed at construction, and an optional list of strings attached
 * through setItems.
 */
package com.renretec.yeswant.event;

import java.util.List;

public class LiveEvent {
    public enum Action{ACTION_FORCE_OFFLINE,ACTION_SIG_EXPIRED,ACTION_REFRESH_LIST,ANCHORCOME,ANCHORLEAVE,RETURN_LIVE_ROOM,PUSH_LIVE_OVER,REFRESH_PUSH_LIVE_OVER,PUSH_LIVE_IOERROR,COMMODITY_LIST}
    /**
     * Null until setItems is called, since the constructor takes only the action.
     */
    private List<String> items;

    public List<String> getItems() {
        return items;
    }

    public void setItems(List<String> items) {
        this.items = items;
    }

    public LiveEvent(Action action){
        this.action=action;
    }

    private Action action;

    public Action getAction() {
        return action;
    }
}
