/*
 * A product listed in a shop, with name, image URL and addon text, plus three int fields: price,
 * num and totcom.
 */
package com.renretec.yeswant.models;

public class ShopProduct extends BaseData {
    private String name;
    private String image_url;
    private String addon;
    /**
     * All three ints default to 0 when unset, so an absent value reads as zero; the class never
     * works out price times num.
     */
    private int price;
    private int num;
    private int totcom;

    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getImage_url() { return image_url; }
    public void setImage_url(String image_url) { this.image_url = image_url; }
    public String getAddon() { return addon; }
    public void setAddon(String addon) { this.addon = addon; }
    public int getPrice() { return price; }
    public void setPrice(int price) { this.price = price; }
    public int getNum() { return num; }
    public void setNum(int num) { this.num = num; }
    public int getTotcom() { return totcom; }
    public void setTotcom(int totcom) { this.totcom = totcom; }
}
