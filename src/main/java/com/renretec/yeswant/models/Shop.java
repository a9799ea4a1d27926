/*
 * A shop summary with its aid, name, photo, address and two counters; every field is a plain
 * property set from outside.
 */
package com.renretec.yeswant.models;

public class Shop extends BaseData {
    private String aid;
    private String name;
    private String photo;
    private String address;
    /**
     * goods_count and buyer_count are ints that default to 0, so a missing value and a real zero
     * look the same.
     */
    private int goods_count;
    private int buyer_count;

    public String getAid() { return aid; }
    public void setAid(String aid) { this.aid = aid; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getPhoto() { return photo; }
    public void setPhoto(String photo) { this.photo = photo; }
    public String getAddress() { return address; }
    public void setAddress(String address) { this.address = address; }
    public int getGoods_count() { return goods_count; }
    public void setGoods_count(int goods_count) { this.goods_count = goods_count; }
    public int getBuyer_count() { return buyer_count; }
    public void setBuyer_count(int buyer_count) { this.buyer_count = buyer_count; }
}
