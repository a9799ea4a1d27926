/*
 * Plain, non-persisted view of a live broadcast with no ORMLite annotations; unlike Live, it uses
 * Account instead of LiveAccount, an int view_count and a long choiced_time. The accessors assign
 * and return fields with no checks or conversion.
 */
package com.renretec.yeswant.models;

public class NewLive extends BaseData {
    private String id;
    /**
     * Stored separately from account; nothing keeps aid and the nested Account in step.
     */
    private String aid;
    private String third_party;//直播所属的第三方credit，字符串类型
    private String third_live_key;
    private long created_at;

    private boolean editor_choice;//true 加精
    /**
     * A long here, whereas Live keeps choiced_time as a string.
     */
    private long choiced_time; //加精时间戳
    private String intro;
    private Account account;
    private String image_url;
    /**
     * Three separate address strings, playurl, webplayurl and h5_url, are each set on their own;
     * none is derived from another.
     */
    private String playurl;
    private String webplayurl;
    private String h5_url;
    /**
     * An int here, whereas Live stores view_count as a string, so values move between the two only
     * through explicit conversion.
     */
    private int view_count;
    /**
     * The setter stores any int, so values other than 1 and 0 are not rejected.
     */
    private int live_status;//直播中:1 直播结束:0

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getThird_party() {
        return third_party;
    }

    public void setThird_party(String third_party) {
        this.third_party = third_party;
    }

    public String getThird_live_key() {
        return third_live_key;
    }

    public void setThird_live_key(String third_live_key) {
        this.third_live_key = third_live_key;
    }

    public String getAid() {
        return aid;
    }

    public void setAid(String aid) {
        this.aid = aid;
    }

    public int getView_count() {
        return view_count;
    }

    public void setView_count(int view_count) {
        this.view_count = view_count;
    }

    public long getChoiced_time() {
        return choiced_time;
    }

    public void setChoiced_time(long choiced_time) {
        this.choiced_time = choiced_time;
    }

    public long getCreated_at() {
        return created_at;
    }

    public void setCreated_at(long created_at) {
        this.created_at = created_at;
    }

    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public int getLive_status() {
        return live_status;
    }

    public void setLive_status(int live_status) {
        this.live_status = live_status;
    }


    public boolean getEditor_choice() {
        return editor_choice;
    }

    public void setEditor_choice(boolean editor_choice) {
        this.editor_choice = editor_choice;
    }

    public Account getAccount() {
        return account;
    }

    public void setAccount(Account account) {
        this.account = account;
    }

    public String getImage_url() {
        return image_url;
    }

    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }


    public String getWebplayurl() {
        return webplayurl;
    }

    public void setWebplayurl(String webplayurl) {
        this.webplayurl = webplayurl;
    }

    public String getPlayurl() {
        return playurl;
    }

    public void setPlayurl(String playurl) {
        this.playurl = playurl;
    }

    public String getH5_url() {
        return h5_url;
    }

    public void setH5_url(String h5_url) {
        this.h5_url = h5_url;
    }
}
