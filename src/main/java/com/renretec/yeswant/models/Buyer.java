/*
 * Holds a buyer profile. It has identity strings (aid, nickname, name, photo, phone, email and the
 * fields wx, zfb and sfz), a nested Level value, a follows count, a Supplier reference and a list
 * of ImageInfo photos. Every field is reached through a plain getter and setter and is null or
 * zero until set.
 */
package com.renretec.yeswant.models;

import java.io.Serializable;
import java.util.List;

public class Buyer extends BaseData {
    private String aid;
    private String nickname;
    private String name;
    private String photo;
    private String phone;
    private String email;
    private String wx;
    private String zfb;
    private String sfz;
    /**
     * May be null until set, so getLevel().getValue() needs a null check first.
     */
    private Level level;
    private int follows;
    private Supplier supplier;
    /**
     * Stored by reference as handed in, so callers that change the list also change this buyer's
     * photos.
     */
    private List<ImageInfo> image_photos;

    public String getAid() { return aid; }
    public void setAid(String aid) { this.aid = aid; }
    public String getNickname() { return nickname; }
    public void setNickname(String nickname) { this.nickname = nickname; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getPhoto() { return photo; }
    public void setPhoto(String photo) { this.photo = photo; }
    public String getPhone() { return phone; }
    public void setPhone(String phone) { this.phone = phone; }
    public String getEmail() { return email; }
    public void setEmail(String email) { this.email = email; }
    public String getWx() { return wx; }
    public void setWx(String wx) { this.wx = wx; }
    public String getZfb() { return zfb; }
    public void setZfb(String zfb) { this.zfb = zfb; }
    public String getSfz() { return sfz; }
    public void setSfz(String sfz) { this.sfz = sfz; }
    public Level getLevel() { return level; }
    public void setLevel(Level level) { this.level = level; }
    public int getFollows() { return follows; }
    public void setFollows(int follows) { this.follows = follows; }
    public Supplier getSupplier() { return supplier; }
    public void setSupplier(Supplier supplier) { this.supplier = supplier; }
    public List<ImageInfo> getImage_photos() { return image_photos; }
    public void setImage_photos(List<ImageInfo> image_photos) { this.image_photos = image_photos; }

    /**
     * Static, so a Level holds no link to its Buyer and can be serialized on its own; it wraps one
     * string value.
     */
    public static class Level implements Serializable {
        private String value;
        public String getValue() { return value; }
        public void setValue(String value) { this.value = value; }
    }
}
