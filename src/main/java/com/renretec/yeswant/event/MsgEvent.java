/*
 * Holds one of six Action values set in the constructor; the field is package-private, so package
 * classes may change it.
 */
package com.renretec.yeswant.event;

public class MsgEvent {
    public enum Action{
        REFRESH_COMMENT_STATUS,
        REFRESH_NOTIFICATION_STATUS,
        SHOW_RED_DOT,
        HIDE_RED_DOT,
        HIDE_NOTIFICATION_RED_DOT,
        SHOW_NOTIFICATION_RED_DOT}

    public MsgEvent(Action action){
        this.action=action;
    }

    public Action getAction(){
        return this.action;
    }

    Action action;
}
