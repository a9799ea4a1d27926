/*
 * Holds a kind entry: a category name, an allCats string, an image URL and an int item total. All
 * are behind plain accessors with no checks.
 */
package com.renretec.yeswant.models;

public class Kind extends BaseData {
    private String cat_name;
    private String allCats;
    private String image_url;
    /**
     * item_total is a plain int and stays zero until set; nothing here counts items.
     */
    private int item_total;

    public String getCat_name() { return cat_name; }
    public void setCat_name(String cat_name) { this.cat_name = cat_name; }
    public String getAllCats() { return allCats; }
    public void setAllCats(String allCats) { this.allCats = allCats; }
    public String getImage_url() { return image_url; }
    public void setImage_url(String image_url) { this.image_url = image_url; }
    public int getItem_total() { return item_total; }
    public void setItem_total(int item_total) { this.item_total = item_total; }
}
