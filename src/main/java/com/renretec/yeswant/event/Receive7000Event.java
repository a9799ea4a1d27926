/*
 * Pairs an AppUpdata object with an UPDATE Action; both come from the constructor and, with no
 * setters, cannot be replaced afterwards.
 */
package com.renretec.yeswant.event;

import com.renretec.yeswant.models.AppUpdata;

public class Receive7000Event {
    public enum Action {UPDATE}

    private AppUpdata appUpdata;
    private Action action;

    public Receive7000Event(AppUpdata appUpdata, Action action) {
        this.appUpdata = appUpdata;
        this.action = action;
    }

    public AppUpdata getAppUpdata() {
        return appUpdata;
    }

    public Action getAction() {
        return action;
    }
}
