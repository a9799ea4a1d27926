/*
 * MsgNotification maps one row of the ORMLite table "msgnotification", keyed by the string id. Its
 * columns fall into three groups: who published the message, the message text with two extra
 * strings and a click target, and an attached image with its own click target. isRead is a local
 * flag kept with the row, and aid is stamped with the current account's aid when the object is
 * built. The accessors read and write fields directly with no checks, so any string column may be
 * null.
 */
package com.renretec.yeswant.models;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.renretec.yeswant.manager.AccountManager;

@DatabaseTable(tableName = "msgnotification")
public class MsgNotification extends BaseData {

    public static final String KEY_MSGNOTIFICATION = "key_msgnotification";
    /**
     * Primary key; a second object with the same id addresses the same row.
     */
    @DatabaseField(id = true)
    protected String id;
    /**
     * Fields marked protected, unlike the private ones, can also be reached from subclasses and
     * from this package.
     */
    @DatabaseField
    protected long created_at;
    @DatabaseField
    protected String msg_type;
    @DatabaseField
    protected String msg_publisher_type;
    @DatabaseField
    protected String msg_publisher_id;
    @DatabaseField
    protected String msg_publisher_name;
    /**
     * Kept alongside msg_publisher_image_url as two independent columns; neither setter touches
     * the other.
     */
    @DatabaseField
    protected String msg_publisher_image;
    @DatabaseField
    private String msg_publisher_image_url;
    @DatabaseField
    protected String msg_content;
    /**
     * ext1 and ext2 are free strings, and the class enforces no format on them.
     */
    @DatabaseField
    protected String msg_content_ext1;
    @DatabaseField
    protected String msg_content_ext2;
    /**
     * Paired with msg_content_click_id; the class stores both but does not check that they are set
     * together.
     */
    @DatabaseField
    protected String msg_content_click_type;
    @DatabaseField
    protected String msg_content_click_id;
    @DatabaseField
    protected String msg_image_url;
    @DatabaseField
    protected String msg_image_click_type;
    /**
     * The image click target has three parts, a type, an id and a separate url column, and each is
     * set on its own.
     */
    @DatabaseField
    protected String msg_image_click_id;
    @DatabaseField
    private String msg_image_click_url;
    /**
     * A read flag saved with the row; it defaults to false for new objects.
     */
    @DatabaseField
    private boolean isRead;
    /**
     * Set from AccountManager for every new instance, including those ORMLite creates while
     * loading, so an account must be available at that point; on a load, the stored aid overwrites
     * this value.
     */
    @DatabaseField
    private String aid = AccountManager.getInstance().getAccount().getAid();

    public String getMsg_image_click_url() {
        return msg_image_click_url;
    }

    public void setMsg_image_click_url(String msg_image_click_url) {
        this.msg_image_click_url = msg_image_click_url;
    }

    public String getMsg_publisher_image_url() {
        return msg_publisher_image_url;
    }

    public void setMsg_publisher_image_url(String msg_publisher_image_url) {
        this.msg_publisher_image_url = msg_publisher_image_url;
    }


    public boolean isRead() {
        return isRead;
    }

    public void setIsRead(boolean isRead) {
        this.isRead = isRead;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public long getCreated_at() {
        return created_at;
    }

    public void setCreated_at(long created_at) {
        this.created_at = created_at;
    }

    public String getMsg_type() {
        return msg_type;
    }

    public void setMsg_type(String msg_type) {
        this.msg_type = msg_type;
    }

    public String getMsg_publisher_id() {
        return msg_publisher_id;
    }

    public void setMsg_publisher_id(String msg_publisher_id) {
        this.msg_publisher_id = msg_publisher_id;
    }

    public String getMsg_publisher_name() {
        return msg_publisher_name;
    }

    public void setMsg_publisher_name(String msg_publisher_name) {
        this.msg_publisher_name = msg_publisher_name;
    }

    public String getMsg_publisher_image() {
        return msg_publisher_image;
    }

    public void setMsg_publisher_image(String msg_publisher_image) {
        this.msg_publisher_image = msg_publisher_image;
    }

    public String getMsg_publisher_type() {
        return msg_publisher_type;
    }

    public void setMsg_publisher_type(String msg_publisher_type) {
        this.msg_publisher_type = msg_publisher_type;
    }

    public String getMsg_content() {
        return msg_content;
    }

    public void setMsg_content(String msg_content) {
        this.msg_content = msg_content;
    }

    public String getMsg_content_ext1() {
        return msg_content_ext1;
    }

    public void setMsg_content_ext1(String msg_content_ext1) {
        this.msg_content_ext1 = msg_content_ext1;
    }

    public String getMsg_content_ext2() {
        return msg_content_ext2;
    }

    public void setMsg_content_ext2(String msg_content_ext2) {
        this.msg_content_ext2 = msg_content_ext2;
    }

    public String getMsg_content_click_type() {
        return msg_content_click_type;
    }

    public void setMsg_content_click_type(String msg_content_click_type) {
        this.msg_content_click_type = msg_content_click_type;
    }

    public String getMsg_content_click_id() {
        return msg_content_click_id;
    }

    public void setMsg_content_click_id(String msg_content_click_id) {
        this.msg_content_click_id = msg_content_click_id;
    }

    public String getMsg_image_url() {
        return msg_image_url;
    }

    public void setMsg_image_url(String msg_image_url) {
        this.msg_image_url = msg_image_url;
    }

    public String getMsg_image_click_type() {
        return msg_image_click_type;
    }

    public void setMsg_image_click_type(String msg_image_click_type) {
        this.msg_image_click_type = msg_image_click_type;
    }

    public String getMsg_image_click_id() {
        return msg_image_click_id;
    }

    public void setMsg_image_click_id(String msg_image_click_id) {
        this.msg_image_click_id = msg_image_click_id;
    }

}
