/*
 * Records one purchase log row as four strings: an image URL, a prop name, an anchor name and a
 * price.
 */
package com.renretec.yeswant.models;

public class BuyPropLog extends BaseData {
    private String image_url;
    private String prop_name;
    private String anchor_name;
    /**
     * price is a string, so it is shown or passed on as text; nothing here parses it as a number.
     */
    private String price;

    public String getImage_url() { return image_url; }
    public void setImage_url(String image_url) { this.image_url = image_url; }
    public String getProp_name() { return prop_name; }
    public void setProp_name(String prop_name) { this.prop_name = prop_name; }
    public String getAnchor_name() { return anchor_name; }
    public void setAnchor_name(String anchor_name) { this.anchor_name = anchor_name; }
    public String getPrice() { return price; }
    public void setPrice(String price) { this.price = price; }
}
