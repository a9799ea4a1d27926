/*
 * Describes a product with a name, image URL, link and buy URL, a symbol string and three price
 * strings. It also holds references to Merchant, Brand, Channel, Category and Color, plus lists of
 * image strings and description lines. All fields pass through plain accessors with no checks.
 */
package com.renretec.yeswant.models;

import java.util.List;

public class Product extends BaseData {
    private String name;
    private String image_url;
    private String link;
    private String buy_url;
    private String symbol;
    /**
     * price, price_tag and original_price_tag are strings, so nothing here does arithmetic or
     * comparison on them, and symbol is kept separately.
     */
    private String price;
    private String price_tag;
    private String original_price_tag;
    private Merchant merchant;
    /**
     * Brand, Category and Color appear on Item too, and nothing keeps an Item's own references in
     * step with its Product's.
     */
    private Brand brand;
    private Channel channel;
    private Category category;
    private Color color;
    /**
     * Both lists are stored as handed in and stay null until set, so callers should check for null
     * before iterating them.
     */
    private List<String> images;
    private List<String> good_description;

    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getImage_url() { return image_url; }
    public void setImage_url(String image_url) { this.image_url = image_url; }
    public String getLink() { return link; }
    public void setLink(String link) { this.link = link; }
    public String getBuy_url() { return buy_url; }
    public void setBuy_url(String buy_url) { this.buy_url = buy_url; }
    public String getSymbol() { return symbol; }
    public void setSymbol(String symbol) { this.symbol = symbol; }
    public String getPrice() { return price; }
    public void setPrice(String price) { this.price = price; }
    public String getPrice_tag() { return price_tag; }
    public void setPrice_tag(String price_tag) { this.price_tag = price_tag; }
    public String getOriginal_price_tag() { return original_price_tag; }
    public void setOriginal_price_tag(String original_price_tag) { this.original_price_tag = original_price_tag; }
    public Merchant getMerchant() { return merchant; }
    public void setMerchant(Merchant merchant) { this.merchant = merchant; }
    public Brand getBrand() { return brand; }
    public void setBrand(Brand brand) { this.brand = brand; }
    public Channel getChannel() { return channel; }
    public void setChannel(Channel channel) { this.channel = channel; }
    public Category getCategory() { return category; }
    public void setCategory(Category category) { this.category = category; }
    public Color getColor() { return color; }
    public void setColor(Color color) { this.color = color; }
    public List<String> getImages() { return images; }
    public void setImages(List<String> images) { this.images = images; }
    public List<String> getGood_description() { return good_description; }
    public void setGood_description(List<String> good_description) { this.good_description = good_description; }
}
