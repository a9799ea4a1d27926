/*
 * Carries four strings: an image URL, a type, a target id and a web URL. Each is stored as given
 * with no parsing or checks, so every getter returns null until its setter runs.
 */
package com.renretec.yeswant.models;

public class Banner extends BaseData {
    private String image_url;
    private String type;
    private String target_id;
    private String web_url;

    public String getImage_url() { return image_url; }
    public void setImage_url(String image_url) { this.image_url = image_url; }
    public String getType() { return type; }
    public void setType(String type) { this.type = type; }
    public String getTarget_id() { return target_id; }
    public void setTarget_id(String target_id) { this.target_id = target_id; }
    public String getWeb_url() { return web_url; }
    public void setWeb_url(String web_url) { this.web_url = web_url; }
}
