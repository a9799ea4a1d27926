/*
 * Event object carrying one Action, FINASH or CHANGE, that getAction returns unchanged.
 */
package com.renretec.yeswant.event;

public class ToRecommendPage {
    private Action action;

    public ToRecommendPage(Action action) {
        this.action = action;
    }

    public Action getAction() {
        return this.action;
    }

    public enum Action {
        FINASH,
        CHANGE
    }
}
