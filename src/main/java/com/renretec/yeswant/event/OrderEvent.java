/*
 * Holds a REFRESH Action passed to the constructor and read through getAction.
 */
package com.renretec.yeswant.event;

public class OrderEvent {
    public enum Action{REFRESH}

    public OrderEvent(Action action){
        this.action=action;
    }

    public Action getAction() {
        return action;
    }

    private Action action;
}
