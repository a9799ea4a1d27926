/*
 * Holds an Action chosen at construction plus two payloads set later: a list of Tag objects and a
 * single Tag.
 */
package com.renretec.yeswant.event;

import com.renretec.yeswant.models.Tag;

import java.util.List;

public class AddLiveTagEvent {
    public enum Action{LIVETAG,SEARCH_LIVETAG}
    private Action action;
    public Action getAction(){
        return action;
    }

    public AddLiveTagEvent(Action action){
        this.action=action;
    }

    private List<Tag> tags;

    public List<Tag> getTags() {
        return tags;
    }

    public void setTags(List<Tag> tags) {
        this.tags = tags;
    }

    /**
     * Kept apart from tags; both start null until their setters are called.
     */
    private Tag tag;

    public Tag getTag() {
        return tag;
    }
    public void setTag(Tag tag) {
        this.tag = tag;
    }
}
