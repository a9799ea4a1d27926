/*
 * Describes an item by ids, name, image URL and gender. It also has int type and orientation, four
 * float position values, two boolean flags and references to Category, Brand, Color and Product.
 * updateData refreshes an existing Item from another one while keeping its local state.
 */
package com.renretec.yeswant.models;

public class Item extends BaseData {
    private String aid;
    private String name;
    private String image_url;
    private String product_id;
    private String gender;
    private String search_keyword_for_tmall;
    private int type;
    private int orientation;
    /**
     * x, y, tx and ty are plain floats with no range check, and updateData never touches them.
     */
    private float x;
    private float y;
    private float tx;
    private float ty;
    /**
     * These flags, like type and orientation, are left alone by updateData, so they keep whatever
     * this object last set.
     */
    private boolean collection;
    private boolean in_wardrobe;
    private Category category;
    private Brand brand;
    private Color color;
    private Product product;

    public String getAid() { return aid; }
    public void setAid(String aid) { this.aid = aid; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getImage_url() { return image_url; }
    public void setImage_url(String image_url) { this.image_url = image_url; }
    public String getProduct_id() { return product_id; }
    public void setProduct_id(String product_id) { this.product_id = product_id; }
    public String getGender() { return gender; }
    public void setGender(String gender) { this.gender = gender; }
    public String getSearch_keyword_for_tmall() { return search_keyword_for_tmall; }
    public void setSearch_keyword_for_tmall(String search_keyword_for_tmall) { this.search_keyword_for_tmall = search_keyword_for_tmall; }
    public int getType() { return type; }
    public void setType(int type) { this.type = type; }
    public int getOrientation() { return orientation; }
    public void setOrientation(int orientation) { this.orientation = orientation; }
    public float getX() { return x; }
    public void setX(float x) { this.x = x; }
    public float getY() { return y; }
    public void setY(float y) { this.y = y; }
    public float getTx() { return tx; }
    public void setTx(float tx) { this.tx = tx; }
    public float getTy() { return ty; }
    public void setTy(float ty) { this.ty = ty; }
    public boolean isCollection() { return collection; }
    public void setCollection(boolean collection) { this.collection = collection; }
    public boolean isIn_wardrobe() { return in_wardrobe; }
    public void setIn_wardrobe(boolean in_wardrobe) { this.in_wardrobe = in_wardrobe; }
    public Category getCategory() { return category; }
    public void setCategory(Category category) { this.category = category; }
    public Brand getBrand() { return brand; }
    public void setBrand(Brand brand) { this.brand = brand; }
    public Color getColor() { return color; }
    public void setColor(Color color) { this.color = color; }
    public Product getProduct() { return product; }
    public void setProduct(Product product) { this.product = product; }

    /**
     * Copies the strings and the four references from o into this object. The references are
     * shared with o, not cloned, so later changes to o's Category, Brand, Color or Product show
     * through here too.
     */
    public void updateData(Item o) {
        // A null source is ignored and leaves every field unchanged.
        if (o == null) return;
        // search_keyword_for_tmall is not in this list, so it keeps its old value, as do the other
        // fields not listed.
        aid = o.aid; name = o.name; image_url = o.image_url; product_id = o.product_id; gender = o.gender;
        category = o.category; brand = o.brand; color = o.color; product = o.product;
    }
}
