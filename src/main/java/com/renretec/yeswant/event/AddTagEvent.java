/*
 * Pairs a STYLE or ELEMENT Action, fixed at construction, with a Tag list supplied later by
 * setTags and null until then.
 */
package com.renretec.yeswant.event;

import com.renretec.yeswant.models.Tag;

import java.util.List;

public class AddTagEvent {
    public enum Action{STYLE,ELEMENT}
    private Action action;
    public Action getAction(){
        return action;
    }

    public AddTagEvent(Action action){
        this.action=action;
    }

    private List<Tag> tags;

    public List<Tag> getTags() {
        return tags;
    }

    public void setTags(List<Tag> tags) {
        this.tags = tags;
    }
}
