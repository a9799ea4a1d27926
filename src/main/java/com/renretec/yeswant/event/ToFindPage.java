/*
 * Wraps one of two actions, FINASH or CHANGE, fixed at construction and read-only afterward.
 */
package com.renretec.yeswant.event;

public class ToFindPage {
    public enum Action{
        FINASH,CHANGE;
    }

    private Action action;

    public ToFindPage(Action action) {
        this.action = action;
    }

    public Action getAction() {
        return action;
    }
}
