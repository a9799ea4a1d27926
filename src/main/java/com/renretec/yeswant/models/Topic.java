/*
 * A topic with titles, intro and closing text, type, image and web URLs, a comment count, and
 * three nested lists of tags, comments and related items. It only holds data: the three lists
 * start as null, and comment_count is stored separately from topic_comment.
 */
package com.renretec.yeswant.models;

import java.util.List;

public class Topic extends BaseData {
    private String title;
    private String pre_title;
    private String intro;
    private String closing;
    private String type;
    private String image_url;
    private String web_url;
    /**
     * Kept apart from topic_comment, so it can differ from that list's size, for example when only
     * some comments were loaded; nothing here keeps the two in step.
     */
    private int comment_count;
    /**
     * All three lists are null until set and are returned as the stored objects, so edits through
     * a getter change this topic.
     */
    private List<Tag> tags;
    private List<TopicComment> topic_comment;
    private List<TopicRelated> topic_related;

    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getPre_title() { return pre_title; }
    public void setPre_title(String pre_title) { this.pre_title = pre_title; }
    public String getIntro() { return intro; }
    public void setIntro(String intro) { this.intro = intro; }
    public String getClosing() { return closing; }
    public void setClosing(String closing) { this.closing = closing; }
    public String getType() { return type; }
    public void setType(String type) { this.type = type; }
    public String getImage_url() { return image_url; }
    public void setImage_url(String image_url) { this.image_url = image_url; }
    public String getWeb_url() { return web_url; }
    public void setWeb_url(String web_url) { this.web_url = web_url; }
    public int getComment_count() { return comment_count; }
    public void setComment_count(int comment_count) { this.comment_count = comment_count; }
    public List<Tag> getTags() { return tags; }
    public void setTags(List<Tag> tags) { this.tags = tags; }
    public List<TopicComment> getTopic_comment() { return topic_comment; }
    public void setTopic_comment(List<TopicComment> topic_comment) { this.topic_comment = topic_comment; }
    public List<TopicRelated> getTopic_related() { return topic_related; }
    public void setTopic_related(List<TopicRelated> topic_related) { this.topic_related = topic_related; }
}
