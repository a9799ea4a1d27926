/*
 * MsgComment maps one row of the ORMLite table "msg", keyed by the string id, with text, sender,
 * click-target and read-state columns. Each new instance stamps aid with the current account's
 * aid, so each row records the account it was created under. The string constants are fixed values
 * that the class itself never compares against, and type stores whatever string is set.
 */
package com.renretec.yeswant.models;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.renretec.yeswant.manager.AccountManager;

@DatabaseTable(tableName = "msg")
public class MsgComment extends BaseData {
    public static final String KEY_MSG = "key_msg";
    public static final String LOOK_WANT = "look_want";
    public static final String LOOK_COMMENT = "look_comment";
    public static final String LOOK_DELETE = "look_delete";
    public static final String LOOK_JOIN_TOPIC = "look_join_topic";
    public static final String LOOK_JOIN_RANKING_LIST = "look_join_ranking_list";
    public static final String LOOK_JOIN_EDITOR_CHOICES = "look_join_editor_choices";
    public static final String LOOK_COMMENT_DELETE = "look_comment_delete";
    public static final String SYSTEM = "system";
    public static final String ACCOUNT_ITEM_AT="account_item_at";
    public static final String ITEM_NEW_LINK="item_new_link";
    public static final String ACCOUNT_LOOK_AT="account_look_at";
    public static final String ACCOUNT_TOPIC_AT="account_topic_at";
    public static final String TOPIC_COMMENT_DELETE="topic_comment_delete";
    @DatabaseField
    protected String type;
    @DatabaseField
    protected String content;
    @DatabaseField
    protected long created_at;
    /**
     * Primary key; saving another MsgComment with the same id targets the same row.
     */
    @DatabaseField(id = true)
    protected String id;
    @DatabaseField
    private String imgurl;
    @DatabaseField
    private String from_id;
    @DatabaseField
    private String photo_url;
    @DatabaseField
    private String click_type;
    @DatabaseField
    private String click_id;
    @DatabaseField
    private String nickname;
    /**
     * Package-private, so classes in this package can set it directly as well as through
     * setIs_system.
     */
    @DatabaseField
    boolean is_system;
    /**
     * A read flag saved with the row, so it persists across loads; it defaults to false and is set
     * through setIsRead.
     */
    @DatabaseField
    private boolean isRead;
    /**
     * The initializer runs for every new instance, including those ORMLite builds when loading
     * rows before it fills the columns, so AccountManager must already hold an account whenever a
     * MsgComment is created or read; on a load, the stored aid then replaces this value.
     */
    @DatabaseField
    private String aid = AccountManager.getInstance().getAccount().getAid();
    @DatabaseField
    private String extra;

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public boolean isRead() {
        return isRead;
    }

    public void setIsRead(boolean isRead) {
        this.isRead = isRead;
    }


    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getCreated_at() {
        return created_at;
    }

    public void setCreated_at(long created_at) {
        this.created_at = created_at;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getImgurl() {
        return imgurl;
    }

    public void setImgurl(String imgurl) {
        this.imgurl = imgurl;
    }

    public String getFrom_id() {
        return from_id;
    }

    public void setFrom_id(String from_id) {
        this.from_id = from_id;
    }

    public String getPhoto_url() {
        return photo_url;
    }

    public void setPhoto_url(String photo_url) {
        this.photo_url = photo_url;
    }

    public String getClick_type() {
        return click_type;
    }

    public void setClick_type(String click_type) {
        this.click_type = click_type;
    }

    public String getClick_id() {
        return click_id;
    }

    public void setClick_id(String click_id) {
        this.click_id = click_id;
    }

    public String getNickname() {
        return nickname;
    }


    public void setNickname(String nickname) {
        this.nickname = nickname;
    }
    public boolean is_system() {
        return is_system;
    }

    public void setIs_system(boolean is_system) {
        this.is_system = is_system;
    }
}
