/*
 * A topic album entry with title, pre_title, image_url and web_url. It is the same shape as the
 * head of Topic, without body text, comment count, tags or related items.
 */
package com.renretec.yeswant.models;

public class TopicAlbum extends BaseData {
    private String title;
    private String pre_title;
    private String image_url;
    private String web_url;

    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getPre_title() { return pre_title; }
    public void setPre_title(String pre_title) { this.pre_title = pre_title; }
    public String getImage_url() { return image_url; }
    public void setImage_url(String image_url) { this.image_url = image_url; }
    public String getWeb_url() { return web_url; }
    public void setWeb_url(String web_url) { this.web_url = web_url; }
}
