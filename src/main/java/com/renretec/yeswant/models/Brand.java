/*
 * Describes a brand with a name, an image URL, intro text, two int counters and an optional list
 * of Item objects, all behind plain accessors.
 */
package com.renretec.yeswant.models;

import java.util.List;

public class Brand extends BaseData {
    private String name;
    private String image_url;
    private String intro;
    private int look_count;
    private int item_count;
    /**
     * The list is stored by reference, not copied. Item has a brand field of its own, so a brand
     * and its items can point at each other, and nothing keeps the two sides in step.
     */
    private List<Item> itemList;

    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getImage_url() { return image_url; }
    public void setImage_url(String image_url) { this.image_url = image_url; }
    public String getIntro() { return intro; }
    public void setIntro(String intro) { this.intro = intro; }
    public int getLook_count() { return look_count; }
    public void setLook_count(int look_count) { this.look_count = look_count; }
    public int getItem_count() { return item_count; }
    public void setItem_count(int item_count) { this.item_count = item_count; }
    public List<Item> getItemList() { return itemList; }
    public void setItemList(List<Item> itemList) { this.itemList = itemList; }
}
