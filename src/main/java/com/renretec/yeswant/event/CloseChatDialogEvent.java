/*
 * Holds one Action set in the constructor; ACTION_CLOSE_CHAT_DIALOG is the only value the enum
 * defines.
 */
package com.renretec.yeswant.event;

public class CloseChatDialogEvent {
    private Action action;

    public enum Action{
        ACTION_CLOSE_CHAT_DIALOG
    }

    public CloseChatDialogEvent(Action action) {
        this.action = action;
    }

    public Action getAction() {
        return action;
    }
}
