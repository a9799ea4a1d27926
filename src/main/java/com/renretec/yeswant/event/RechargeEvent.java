/*
 * Holds a SUCCESS or FAILURE Action passed to the constructor.
 */
package com.renretec.yeswant.event;

public class RechargeEvent {
    public enum Action {SUCCESS, FAILURE}

    private Action action;

    public RechargeEvent(Action action){
        this.action=action;
    }

    public Action getAction() {
        return action;
    }
}
