/*
 * A virtual goods item with bn, beans and price, all strings, so any arithmetic on beans or price
 * needs parsing first.
 */
package com.renretec.yeswant.models;

public class VirtualGoods extends BaseData {
    private String bn;
    private String beans;
    private String price;

    public String getBn() { return bn; }
    public void setBn(String bn) { this.bn = bn; }
    public String getBeans() { return beans; }
    public void setBeans(String beans) { this.beans = beans; }
    public String getPrice() { return price; }
    public void setPrice(String price) { this.price = price; }
}
