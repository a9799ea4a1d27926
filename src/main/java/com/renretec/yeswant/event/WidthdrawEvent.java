/*
 * Holds a REFRESH Action whose public field can also be read or reassigned directly.
 */
package com.renretec.yeswant.event;

public class WidthdrawEvent {
    public enum Action {REFRESH}

    public WidthdrawEvent(Action action){
        this.action=action;
    }

    public Action getAction() {
        return action;
    }

    public Action action;
}
