/*
 * Carries one action fixed at construction, plus an optional image path and intent that a sender
 * sets and a receiver reads. REDIRECT_TO_NEW_TAB is the only action.
 */
package com.renretec.yeswant.event;

import android.content.Intent;

public class FeedPageEvent {
    Action action;

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    private String imagePath;

    public Intent getIntent() {
        return intent;
    }

    public void setIntent(Intent intent) {
        this.intent = intent;
    }

    private Intent intent;

    public enum Action{
        REDIRECT_TO_NEW_TAB
    }

    public FeedPageEvent(Action action) {
        this.action = action;
    }

    public Action getAction() {
        return action;
    }
}
