/*
 * Holds a look queued for publishing, stored by ORMLite in table publish_look with a generated id,
 * image reference, local storage path, status and tag. toLook turns a record into a Look for
 * display, and genPublishLook builds a new record from an existing Look.
 */
package com.renretec.yeswant.models;

import android.text.TextUtils;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "publish_look")
public class PublishLook implements java.io.Serializable {

    @DatabaseField(generatedId = true)
    private int id;
    @DatabaseField
    private int image_id=-1;
    @DatabaseField
    private String image_url;
    @DatabaseField
    private long created_at;
    /**
     * The tag is kept as a foreign reference through the Tag's id column.
     */
    @DatabaseField(dataType = DataType.SERIALIZABLE, foreign = true,foreignColumnName = "id")
    private Tag tag;
    @DatabaseField(columnName = "storage_path")
    private String storagePath;
    @DatabaseField(columnName = "publish_status")
    private int publishStatus;
    @DatabaseField
    private String userTags;

    public int getPublishStatus() {
        return publishStatus;
    }

    public void setPublishStatus(int publishStatus) {
        this.publishStatus = publishStatus;
    }

    public long getCreated_at() {
        return created_at;
    }

    public void setCreated_at(long created_at) {
        this.created_at = created_at;
    }

    public String getStoragePath() {
        return storagePath;
    }

    public void setStoragePath(String storagePath) {
        this.storagePath = storagePath;
    }

    public String getUserTags() {
        return userTags;
    }

    public void setUserTags(String userTags) {
        this.userTags = userTags;
    }

    public Look toLook() {
        Look look = new Look();
        look.setPublishId(id);
        look.setImage_id(image_id);
        if (TextUtils.isEmpty(image_url)) {
            look.setImage_url("file://" + storagePath);
        }else {
            look.setImage_url(image_url);
        }
        look.setCreated_at(created_at);
        look.setTag(tag);
        look.setPublishStatus(publishStatus);
        return look;
    }

    /**
     * Copies only tag, image id and URL. id stays 0 so ORMLite generates it on insert, and
     * created_at, status, storage path and userTags keep their defaults.
     */
    public static PublishLook genPublishLook(Look look) {
        PublishLook pb = new PublishLook();
        pb.setTag(look.getTag());
        pb.setImage_id(look.getImage_id());
        pb.setImage_url(look.getImage_url());
        return pb;
    }

    public String getImage_url() {
        return image_url;
    }

    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getImage_id() {
        return image_id;
    }

    public void setImage_id(int image_id) {
        this.image_id = image_id;
    }

    public Tag getTag() {
        return tag;
    }

    public void setTag(Tag tag) {
        this.tag = tag;
    }
}
