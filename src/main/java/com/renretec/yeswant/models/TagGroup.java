/*
 * A named group of tags with an image URL; the tags list is null until set and is returned as the
 * same object, not a copy.
 */
package com.renretec.yeswant.models;

import java.util.List;

public class TagGroup extends BaseData {
    private String name;
    private String image_url;
    private List<Tag> tags;

    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getImage_url() { return image_url; }
    public void setImage_url(String image_url) { this.image_url = image_url; }
    public List<Tag> getTags() { return tags; }
    public void setTags(List<Tag> tags) { this.tags = tags; }
}
