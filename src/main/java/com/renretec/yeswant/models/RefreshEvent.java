/*
 * Immutable event carrying one of two Action values fixed at construction; there is no setter.
 */
package com.renretec.yeswant.models;

public class RefreshEvent {
    private Action mAction;

    public RefreshEvent(Action action){
        mAction = action;
    }

    public Action getAction() {
        return mAction;
    }

    public enum Action {
        REFRESH, REFRESH_CUSTOM_CHANNEL;
    }
}
