/*
 * Live maps one row of the ORMLite table "live", keyed by the string id. Scalar fields become
 * ordinary columns, while tls, account and tags are each written into a single column through Java
 * serialization, so those types and their contents must stay serializable for saves and loads to
 * work. gift_bean and goods carry no @DatabaseField, so they exist only in memory and come back as
 * 0 and an empty list after a load. The getters and setters read and assign fields directly with
 * no checks, except setGoods, which copies into a list the object keeps for its whole life.
 */
package com.renretec.yeswant.models;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.ArrayList;

@DatabaseTable(tableName = "live")
public class Live extends BaseData {

    public final static String KEY_LIVE = "KEY_LIVE";
    /**
     * Primary key of the row; ORMLite looks rows up and updates them by this value, so two Live
     * objects with the same id address the same row.
     */
    @DatabaseField(id = true)
    private String id;
    @DatabaseField
    private String aid;
    @DatabaseField
    private long bean;//奖励 X 萌豆
    @DatabaseField
    private long created_at;

    @DatabaseField
    private boolean choiced;
    @DatabaseField
    private int live_status;//是否正在主播
    @DatabaseField
    private int hamount;//是否有红包
    /**
     * Stored as a serialized value inside this row rather than linked to the livetls table, so
     * changes to the tls object are saved only when this Live row is saved again.
     */
    @DatabaseField(dataType = DataType.SERIALIZABLE)
    private LiveTls tls;
    @DatabaseField(dataType = DataType.SERIALIZABLE)
    private LiveAccount account;
    @DatabaseField
    private String image_url;
    @DatabaseField(dataType = DataType.SERIALIZABLE)
    private ArrayList<LiveTag> tags;
    @DatabaseField
    private String playurl;
    /**
     * A string here, while NewLive keeps its view_count as an int.
     */
    @DatabaseField
    private String view_count;
    @DatabaseField
    private String intro;
    /**
     * Held as a string, separate from the boolean choiced flag; nothing in this class keeps the
     * two in step.
     */
    @DatabaseField
    private String choiced_time;

    @DatabaseField
    private int goods_num;
    @DatabaseField
    private String pili;

    @DatabaseField
    private String webplayurl; // 直播分享地址

    /**
     * A separate column from created_at; the class never derives one from the other.
     */
    @DatabaseField
    private long live_create_time;
    /**
     * Not annotated, so it is not saved and reads as 0 after a row is loaded.
     */
    private int gift_bean;

    public long getLive_create_time() {
        return live_create_time;
    }

    public void setLive_create_time(long live_create_time) {
        this.live_create_time = live_create_time;
    }

    /**
     * Created once and never replaced; setGoods refills this same list, so a reference taken from
     * getGoods sees later updates.
     */
    private ArrayList<Goods> goods = new ArrayList<>();

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getAid() {
        return aid;
    }

    public long getBean() {
        return bean;
    }

    public void setBean(long bean) {
        this.bean = bean;
    }

    public int getHamount() {
        return hamount;
    }

    public void setHamount(int hamount) {
        this.hamount = hamount;
    }

    public void setAid(String aid) {
        this.aid = aid;
    }

    public boolean isChoiced() {
        return choiced;
    }

    public void setChoiced(boolean choiced) {
        this.choiced = choiced;
    }

    public int getLive_status() {
        return live_status;
    }

    public void setLive_status(int live_status) {
        this.live_status = live_status;
    }


    public LiveTls getTls() {
        return tls;
    }

    public void setTls(LiveTls tls) {
        this.tls = tls;
    }

    public LiveAccount getAccount() {
        return account;
    }

    public void setAccount(LiveAccount account) {
        this.account = account;
    }


    public String getImage_url() {
        return image_url;
    }

    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }

    public ArrayList<LiveTag> getTags() {
        return tags;
    }

    public void setTags(ArrayList<LiveTag> tags) {
        this.tags = tags;
    }

    public String getPlayurl() {
        return playurl;
    }

    public void setPlayurl(String playurl) {
        this.playurl = playurl;
    }

    public String getView_count() {
        return view_count;
    }

    public void setView_count(String view_count) {
        this.view_count = view_count;
    }

    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public String getChoiced_time() {
        return choiced_time;
    }

    public void setChoiced_time(String choiced_time) {
        this.choiced_time = choiced_time;
    }

    public long getCreated_at() {
        return created_at;
    }

    public void setCreated_at(long created_at) {
        this.created_at = created_at;
    }

    public int getGoods_num() {
        return goods_num;
    }

    public void setGoods_num(int goods_num) {
        this.goods_num = goods_num;
    }

    public String getPili() {
        return pili;
    }

    public void setPili(String pili) {
        this.pili = pili;
    }

    public int getGift_bean() {
        return gift_bean;
    }

    public void setGift_bean(int gift_bean) {
        this.gift_bean = gift_bean;
    }

    public String getWebplayurl() {
        return webplayurl;
    }

    public void setWebplayurl(String webplayurl) {
        this.webplayurl = webplayurl;
    }

    /**
     * Clears, then copies every element, so the argument must be non-null; later changes to the
     * caller's list itself do not reach this object.
     */
    public void setGoods(ArrayList<Goods> goods) {
        this.goods.clear();
        this.goods.addAll(goods);
    }

    /**
     * Returns the internal list itself, so edits made through it change this object's goods.
     */
    public ArrayList<Goods> getGoods() {
        return goods;
    }
}
