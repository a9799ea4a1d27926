/*
 * Pairs a Look with an Action, both fixed by the constructor, and adds an index set afterwards.
 */
package com.renretec.yeswant.event;

import com.renretec.yeswant.models.Look;

public class LookEvent {
    public enum Action {DELETE,ADD,UPDATE,SENDPAGELOOK,DELETE_LOOK}

    private Look look;
    private Action action;

    public LookEvent(Look look,Action action){
        this.look=look;
        this.action=action;
    }

    public Look getLook() {
        return look;
    }

    public Action getAction() {
        return action;
    }

    /**
     * Stays 0 when setIndex is never called, which receivers cannot tell from an explicit 0.
     */
    private int index;

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }
}
