/*
 * Describes a tag that ORMLite maps to the table "tag". Only id, which is the primary key, name
 * and image_url carry @DatabaseField, so only they are persisted. The other fields, such as
 * counts, subscription state and the looks list, live only in memory. equals bases equality on id
 * and name as shown below.
 */
package com.renretec.yeswant.models;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.List;

@DatabaseTable(tableName = "tag")
public class Tag extends BaseData {
    /**
     * Primary key of the tag table; ORMLite uses it to find and update existing rows.
     */
    @DatabaseField(id = true)
    private String id;
    public static String KEY_TAG = "key_tag";
    /**
     * 标签名
     */
    @DatabaseField
    private String name;
    /**
     * 标签图片
     */
    @DatabaseField
    private String image_url;
    /**
     * 标签下的搭配数量
     */
    private int look_count;

    private String boot_image_url;

    private boolean status;

    /**
     * 是否为搜索标签
     */
    private boolean isSearchTag;

    private String tag_type;

    private List<Look> looks;

    private int sub_count;

    /**
     * Subscription state: sub is the flag, sub_count the count and sub_time a long time value.
     */
    private boolean sub;

    private long sub_time;

    public String getId() { return id; }

    public void setId(String id) { this.id = id; }

    public int getSub_count() { return sub_count; }

    public void setSub_count(int sub_count) { this.sub_count = sub_count; }

    public boolean isSub() { return sub; }

    public void setSub(boolean sub) { this.sub = sub; }

    public long getSub_time() { return sub_time; }

    public void setSub_time(long sub_time) { this.sub_time = sub_time; }

    public String getBoot_image_url() {
        return boot_image_url;
    }

    public void setBoot_image_url(String boot_image_url) {
        this.boot_image_url = boot_image_url;
    }

    public boolean isStatus() {
        return status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    public String getTag_type() {
        return tag_type;
    }

    public void setTag_type(String tag_type) {
        this.tag_type = tag_type;
    }



    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getLook_count() {
        return look_count;
    }

    public String getImage_url() {
        return image_url;
    }

    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }

    public void setLook_count(int look_count) {
        this.look_count = look_count;
    }

    public List<Look> getLooks() {
        return looks;
    }

    public void setLooks(List<Look> looks) {
        this.looks = looks;
    }

    public boolean isSearchTag() {
        return isSearchTag;
    }

    public void setSearchTag(boolean searchTag) {
        isSearchTag = searchTag;
    }

    /**
     * Two tags are equal only when they have the same class and, if this tag's id is null, their
     * names match, or otherwise both ids and names match. For example, tags with null id and names
     * "red" and "red" are equal, while tags with ids "1" and "2" and the same name "red" are not.
     */
    @Override
    public boolean equals(Object o) {
        if (o == null || getClass() != o.getClass())
            return false;

        Tag tag = (Tag)o;

        if (getId() == null)
            return getName().equals(tag.getName());

        return getId().equals(tag.getId()) && getName().equals(tag.getName());
    }
}
