/*
 * A wardrobe entry pointing at a product, with its brand, category, color and image, that can be
 * refilled from an Item.
 */
package com.renretec.yeswant.models;

public class Wardrobe extends BaseData {
    private String wardrobe_id;
    private String product_id;
    private String image_url;
    private Brand brand;
    private Category category;
    private Color color;
    private Product product;

    public String getWardrobe_id() { return wardrobe_id; }
    public void setWardrobe_id(String wardrobe_id) { this.wardrobe_id = wardrobe_id; }
    public String getProduct_id() { return product_id; }
    public void setProduct_id(String product_id) { this.product_id = product_id; }
    public String getImage_url() { return image_url; }
    public void setImage_url(String image_url) { this.image_url = image_url; }
    public Brand getBrand() { return brand; }
    public void setBrand(Brand brand) { this.brand = brand; }
    public Category getCategory() { return category; }
    public void setCategory(Category category) { this.category = category; }
    public Color getColor() { return color; }
    public void setColor(Color color) { this.color = color; }
    public Product getProduct() { return product; }
    public void setProduct(Product product) { this.product = product; }

    /**
     * Copies brand, category, color, product, product_id and image_url from the item by reference,
     * so the entry shares those objects with it. wardrobe_id is left untouched, so the entry keeps
     * its own identity. A null item throws NullPointerException.
     */
    public void updateDataForItem(Item item) {
        brand = item.getBrand(); category = item.getCategory(); color = item.getColor();
        product = item.getProduct(); product_id = item.getProduct_id(); image_url = item.getImage_url();
    }
}
