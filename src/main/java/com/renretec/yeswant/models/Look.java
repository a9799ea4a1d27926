/*
 * Models a look with its ids, image, source fields, timestamps, flags, counters and lists of
 * items, tags, tips, goods, topics and comments. It is also an ORMLite table. Only fields marked
 * @DatabaseField are written to and read from the look table, and the rest exist only in memory.
 * setImage_id has an int overload and a String overload, and the String one parses text into the
 * int field.
 */
package com.renretec.yeswant.models;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import java.util.List;

/**
 * ORMLite needs a no-argument constructor to rebuild rows. The implicit default constructor
 * supplies one as long as no other constructor is added.
 */
@DatabaseTable(tableName = "look")
public class Look extends BaseData {
    /**
     * _id is the local row key that ORMLite fills in on create. It has no accessor and is separate
     * from the string id below.
     */
    @DatabaseField(generatedId = true) private int _id;
    /**
     * Declared here with its own getId and setId, so the persisted id column reads this field.
     */
    @DatabaseField private String id;
    @DatabaseField private String aid;
    @DatabaseField private String image_url;
    @DatabaseField private String publish_type;
    @DatabaseField private String src;
    @DatabaseField private String src_method;
    @DatabaseField private long created_at;
    /**
     * want and want_count are set independently; nothing here keeps the count in step with the
     * flag.
     */
    @DatabaseField private boolean want;
    @DatabaseField private boolean editor_choice;
    @DatabaseField private int want_count;
    @DatabaseField private int comment_count;
    @DatabaseField private int tip_count;
    /**
     * Stored as a serialized blob, which ORMLite can only do when Account is Serializable; the
     * whole object is written into the column.
     */
    @DatabaseField(dataType = DataType.SERIALIZABLE) private Account account;
    /**
     * Nothing from here down is persisted, so after a load from the table these fields are zero,
     * false or null until set again.
     */
    private int view_count;
    private int today_want_count;
    private int status;
    private int image_id;
    private int rotateNumber;
    private int publishId;
    private int publishStatus;
    private long sub_time;
    private boolean has_new;
    private Tag tag;
    private Info3D info3D;
    /**
     * The lists are held by reference as given and may be null; none is created here.
     */
    private List<Item> items;
    private List<Tag> tags;
    private List<Tip> tips;
    private List<Goods> goods;
    private List<TopicAlbum> topics;
    private List<Comment> comments;

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getAid() { return aid; }
    public void setAid(String aid) { this.aid = aid; }
    public String getImage_url() { return image_url; }
    public void setImage_url(String image_url) { this.image_url = image_url; }
    public String getPublish_type() { return publish_type; }
    public void setPublish_type(String publish_type) { this.publish_type = publish_type; }
    public String getSrc() { return src; }
    public void setSrc(String src) { this.src = src; }
    public String getSrc_method() { return src_method; }
    public void setSrc_method(String src_method) { this.src_method = src_method; }
    public long getCreated_at() { return created_at; }
    public void setCreated_at(long created_at) { this.created_at = created_at; }
    public boolean isWant() { return want; }
    public void setWant(boolean want) { this.want = want; }
    public boolean isEditor_choice() { return editor_choice; }
    public void setEditor_choice(boolean editor_choice) { this.editor_choice = editor_choice; }
    public int getWant_count() { return want_count; }
    public void setWant_count(int want_count) { this.want_count = want_count; }
    public int getComment_count() { return comment_count; }
    public void setComment_count(int comment_count) { this.comment_count = comment_count; }
    public int getTip_count() { return tip_count; }
    public void setTip_count(int tip_count) { this.tip_count = tip_count; }
    public Account getAccount() { return account; }
    public void setAccount(Account account) { this.account = account; }
    public int getView_count() { return view_count; }
    public void setView_count(int view_count) { this.view_count = view_count; }
    public int getToday_want_count() { return today_want_count; }
    public void setToday_want_count(int today_want_count) { this.today_want_count = today_want_count; }
    public int getStatus() { return status; }
    public void setStatus(int status) { this.status = status; }
    public int getImage_id() { return image_id; }
    public void setImage_id(int image_id) { this.image_id = image_id; }
    public int getRotateNumber() { return rotateNumber; }
    public void setRotateNumber(int rotateNumber) { this.rotateNumber = rotateNumber; }
    public int getPublishId() { return publishId; }
    public void setPublishId(int publishId) { this.publishId = publishId; }
    public int getPublishStatus() { return publishStatus; }
    public void setPublishStatus(int publishStatus) { this.publishStatus = publishStatus; }
    public long getSub_time() { return sub_time; }
    public void setSub_time(long sub_time) { this.sub_time = sub_time; }
    public boolean isHas_new() { return has_new; }
    public void setHas_new(boolean has_new) { this.has_new = has_new; }
    public Tag getTag() { return tag; }
    public void setTag(Tag tag) { this.tag = tag; }
    public Info3D getInfo3D() { return info3D; }
    public void setInfo3D(Info3D info3D) { this.info3D = info3D; }
    public List<Item> getItems() { return items; }
    public void setItems(List<Item> items) { this.items = items; }
    public List<Tag> getTags() { return tags; }
    public void setTags(List<Tag> tags) { this.tags = tags; }
    public List<Tip> getTips() { return tips; }
    public void setTips(List<Tip> tips) { this.tips = tips; }
    public List<Goods> getGoods() { return goods; }
    public void setGoods(List<Goods> goods) { this.goods = goods; }
    public List<TopicAlbum> getTopics() { return topics; }
    public void setTopics(List<TopicAlbum> topics) { this.topics = topics; }
    public List<Comment> getComments() { return comments; }
    public void setComments(List<Comment> comments) { this.comments = comments; }

    /**
     * Accepts the id as text. Null or "" gives 0 and "42" gives 42, while non-numeric text such as
     * "4a" makes Integer.parseInt throw NumberFormatException.
     */
    public void setImage_id(String image_id) { this.image_id = image_id == null || image_id.isEmpty() ? 0 : Integer.parseInt(image_id); }
}
