/*
 * A reward record: the prop's image URL and name, the sender's name and a price, all stored as
 * strings.
 */
package com.renretec.yeswant.models;

public class RewardLog extends BaseData {
    private String image_url;
    private String prop_name;
    private String sender_name;
    /**
     * A string, not a number, so any sums or comparisons need the caller to parse it first.
     */
    private String price;

    public String getImage_url() { return image_url; }
    public void setImage_url(String image_url) { this.image_url = image_url; }
    public String getProp_name() { return prop_name; }
    public void setProp_name(String prop_name) { this.prop_name = prop_name; }
    public String getSender_name() { return sender_name; }
    public void setSender_name(String sender_name) { this.sender_name = sender_name; }
    public String getPrice() { return price; }
    public void setPrice(String price) { this.price = price; }
}
