/*
 * Holds one live-broadcast preview entry as a plain bean: the trailer id, the host's account id,
 * nickname and photo, the live time and description, display and sort fields, the operator name,
 * an update time and counts. It can also carry a list of other Trailer objects with a position
 * into that list, its own position, and a LiveForecast. Every accessor only stores or returns its
 * field, with no checks.
 */
package com.renretec.yeswant.models;

import java.util.List;

/**
 * 直播预告信息
 */
public class Trailer extends BaseData {

    private String trailer_id;
    private String account_id;
    private String nickname;
    private String photo;
    /**
     * live_time and updated_at are int values, unlike the long created_at that ShopOrder uses.
     */
    private int live_time;
    private String live_desc;
    /**
     * is_show is an int code rather than a boolean, and no range is enforced for it or for
     * list_sort.
     */
    private int is_show;
    private int list_sort;
    private String op_name;
    private int updated_at;
    private int trailer_total;
    private int account_trailer_status;

    /**
     * Position of this entry; the field and its accessors are all spelled postion, so callers must
     * use that spelling.
     */
    private int postion;

    public int getPostion() {
        return postion;
    }

    public void setPostion(int postion) {
        this.postion = postion;
    }

    /**
     * A list of Trailer objects held inside a Trailer, with listTrailerPositon as an index into
     * it; nothing checks that the index falls within the list size.
     */
    private List<Trailer> ListTrailer;

    private int listTrailerPositon;

    public List<Trailer> getListTrailer() {
        return ListTrailer;
    }

    public void setListTrailer(List<Trailer> listTrailer) {
        ListTrailer = listTrailer;
    }

    public int getListTrailerPositon() {
        return listTrailerPositon;
    }

    public void setListTrailerPositon(int listTrailerPositon) {
        this.listTrailerPositon = listTrailerPositon;
    }

    /**
     * Linked forecast object, null until setLiveForecast is called.
     */
    private LiveForecast liveForecast;

    public LiveForecast getLiveForecast() {
        return liveForecast;
    }

    public void setLiveForecast(LiveForecast liveForecast) {
        this.liveForecast = liveForecast;
    }

    public String getTrailer_id() {
        return trailer_id;
    }

    public void setTrailer_id(String trailer_id) {
        this.trailer_id = trailer_id;
    }

    public String getAccount_id() {
        return account_id;
    }

    public void setAccount_id(String account_id) {
        this.account_id = account_id;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public int getLive_time() {
        return live_time;
    }

    public void setLive_time(int live_time) {
        this.live_time = live_time;
    }

    public String getLive_desc() {
        return live_desc;
    }

    public void setLive_desc(String live_desc) {
        this.live_desc = live_desc;
    }

    public int getIs_show() {
        return is_show;
    }

    public void setIs_show(int is_show) {
        this.is_show = is_show;
    }

    public int getList_sort() {
        return list_sort;
    }

    public void setList_sort(int list_sort) {
        this.list_sort = list_sort;
    }

    public String getOp_name() {
        return op_name;
    }

    public void setOp_name(String op_name) {
        this.op_name = op_name;
    }

    public int getUpdated_at() {
        return updated_at;
    }

    public void setUpdated_at(int updated_at) {
        this.updated_at = updated_at;
    }

    public int getTrailer_total() {
        return trailer_total;
    }

    public void setTrailer_total(int trailer_total) {
        this.trailer_total = trailer_total;
    }

    public int getAccount_trailer_status() {
        return account_trailer_status;
    }

    public void setAccount_trailer_status(int account_trailer_status) {
        this.account_trailer_status = account_trailer_status;
    }
}
