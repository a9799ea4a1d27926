/*
 * Holds an Action read by getAction; the default constructor leaves it null.
 */
package com.renretec.yeswant.event;

public class GuestEvent {
    public enum Action {LOGIN_SUCCESS, LOGIN_FAILED, LOGOUT}

    Action action;

    public Action getAction() {
        return action;
    }
}
