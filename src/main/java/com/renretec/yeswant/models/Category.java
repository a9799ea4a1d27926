/*
 * Models a category node with a name, an image URL and a full name string, linked up to a parent
 * and down to a list of sons.
 */
package com.renretec.yeswant.models;

import java.util.List;

public class Category extends BaseData {
    private String name;
    private String image_url;
    /**
     * Parent and sons are set separately and nothing ties them, so setting one side does not
     * update the other.
     */
    private Category parent;
    private String full_cat_name;
    private List<Category> sons;

    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getImage_url() { return image_url; }
    public void setImage_url(String image_url) { this.image_url = image_url; }
    public Category getParent() { return parent; }
    public void setParent(Category parent) { this.parent = parent; }
    public String getFull_cat_name() { return full_cat_name; }
    public void setFull_cat_name(String full_cat_name) { this.full_cat_name = full_cat_name; }
    public List<Category> getSons() { return sons; }
    public void setSons(List<Category> sons) { this.sons = sons; }
}
