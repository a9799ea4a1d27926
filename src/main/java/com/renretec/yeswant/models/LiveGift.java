/*
 * Holds a gift's bn, name, image URL, price tag, int price and count, along with the id, name and
 * icon of a user and the combo and select flags. create builds one from an id, a name, a count, an
 * image and the user fields.
 */
package com.renretec.yeswant.models;

public class LiveGift extends BaseData {
    private String bn;
    private String name;
    private String image_url;
    private String price_tag;
    private String userId;
    private String userName;
    private String userIcon;
    private int price;
    private int num;
    private boolean combo;
    private boolean select;

    public String getBn() { return bn; }
    public void setBn(String bn) { this.bn = bn; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getImage_url() { return image_url; }
    public void setImage_url(String image_url) { this.image_url = image_url; }
    public String getPrice_tag() { return price_tag; }
    public void setPrice_tag(String price_tag) { this.price_tag = price_tag; }
    public String getUserId() { return userId; }
    public void setUserId(String userId) { this.userId = userId; }
    public String getUserName() { return userName; }
    public void setUserName(String userName) { this.userName = userName; }
    public String getUserIcon() { return userIcon; }
    public void setUserIcon(String userIcon) { this.userIcon = userIcon; }
    public int getPrice() { return price; }
    public void setPrice(int price) { this.price = price; }
    public int getNum() { return num; }
    public void setNum(int num) { this.num = num; }
    public boolean isCombo() { return combo; }
    public void setCombo(boolean combo) { this.combo = combo; }
    public boolean isSelect() { return select; }
    public void setSelect(boolean select) { this.select = select; }

    /**
     * Leaves bn, price_tag, price, combo and select at their defaults, so create("7", "rose", 3,
     * ...) yields price 0 with both flags false. Callers that need these values must set them
     * afterwards.
     */
    public static LiveGift create(String id, String name, int num, String image_url, String userId, String userName, String userIcon) {
        LiveGift g = new LiveGift();
        // setId is not declared in this class, so it is inherited from BaseData; the other fields
        // are assigned directly.
        g.setId(id); g.name = name; g.num = num; g.image_url = image_url;
        g.userId = userId; g.userName = userName; g.userIcon = userIcon;
        return g;
    }
}
