/*
 * Holds a single ADD or REMOVE Action, set once through the constructor.
 */
package com.renretec.yeswant.event;

public class BlackEvent {
    public enum Action {ADD,REMOVE}

    private Action action;

    public BlackEvent(Action action) {
        this.action = action;
    }

    public Action getAction() {
        return action;
    }
}
