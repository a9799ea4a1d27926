/*
 * Holds an Action set in the constructor; FINASH is its only value.
 */
package com.renretec.yeswant.event;

public class GuideEvent {
    public enum Action{FINASH}
    private Action action;

    public GuideEvent(Action action){
        this.action=action;
    }

    public Action getAction(){
        return this.action;
    }
}
