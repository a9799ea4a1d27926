/*
 * Declares FINASH and CHANGE actions, but the private field keeps its default null.
 */
package com.renretec.yeswant.event;

public class PostEvent {
    public enum Action{FINASH,CHANGE}
    private Action action;
    public Action getAction(){
        return action;
    }
}
