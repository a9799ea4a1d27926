/*
 * Holds one product: names, several price variants, stock and sales counts, image ids, shop and
 * account ids, its list of formats, and flags for follow, collect, push notice and selection. It
 * redeclares id and created_at, so getId, getCreated_at and their setters use these fields.
 * BaseData.compareTo therefore orders goods by this created_at, newest first. No method derives
 * one value from another.
 */
package com.renretec.yeswant.models;

import java.util.List;

/**
 * Parameterized with itself so that compareTo takes another Goods.
 */
public class Goods extends BaseData<Goods> {
    public static final String KEY_COMMODITY = "KEY_COMMODITY";

    /**
     * An int flag, unlike the boolean is_gue and is_collect.
     */
    private int is_setgue;//是否已经关注了此商品
    /**
     * The getter returns the same list reference that was set, so changes made through it show up
     * here.
     */
    private List<CommodityFormat> formatinfo;
    /**
     * Stored on its own; it is not summed from the stock values in formatinfo.
     */
    private int total_stock;//库存
    private int total_sales_count;//总销量
    private int is_guide;//是否推荐
    private int is_active;
    private String super_name;//父类型名称


    private String name;//商品名称
    private String id;//编号
    /**
     * All prices are strings, so any arithmetic or comparison requires the caller to parse them.
     */
    private String price;//商品原价
    private String sale_price;//商品销售价格
    private String gue_price;//游步价格
    private String live_price;//直播价格
    private String image_url;//图片链接
    private String image_id;//主图ID
    private String shop_id;//店铺id
    private String account_id;//账户id
    private long created_at;
    private String live_sales_count;//直播销量

    private int status;
    /**
     * An int ratio stored beside gue_price; no price is computed from it here.
     */
    private int gue_ratio;//游步价格比例
    private boolean is_gue;
    private boolean is_collect;//是否收藏
    /**
     * UI-only selection state, false by default.
     */
    private boolean isSelected;
    private boolean is_setpush;//有货通知是否已经设置

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getIs_active() {
        return is_active;
    }

    public void setIs_active(int is_active) {
        this.is_active = is_active;
    }

    public int getIs_setgue() {
        return is_setgue;
    }

    public void setIs_setgue(int is_setgue) {
        this.is_setgue = is_setgue;
    }

    public String getImage_id() {
        return image_id;
    }

    public void setImage_id(String image_id) {
        this.image_id = image_id;
    }

    public List<CommodityFormat> getFormatinfo() {
        return formatinfo;
    }

    public void setFormatinfo(List<CommodityFormat> formatinfo) {
        this.formatinfo = formatinfo;
    }

    public int getGue_ratio() {
        return gue_ratio;
    }

    public void setGue_ratio(int gue_ratio) {
        this.gue_ratio = gue_ratio;
    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getTotal_stock() {
        return total_stock;
    }

    public void setTotal_stock(int total_stock) {
        this.total_stock = total_stock;
    }

    /**
     * The boolean getters is_gue, is_setpush and is_collect are named after their fields, with no
     * is or get prefix.
     */
    public boolean is_gue() {
        return is_gue;
    }

    public void setIs_gue(boolean is_gue) {
        this.is_gue = is_gue;
    }

    public int getTotal_sales_count() {
        return total_sales_count;
    }

    public void setTotal_sales_count(int total_sales_count) {
        this.total_sales_count = total_sales_count;
    }

    public int getIs_guide() {
        return is_guide;
    }

    public void setIs_guide(int is_guide) {
        this.is_guide = is_guide;
    }

    public String getImage_url() {
        return image_url;
    }

    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }

    public String getSuper_name() {
        return super_name;
    }

    public void setSuper_name(String super_name) {
        this.super_name = super_name;
    }

    public boolean is_setpush() {
        return is_setpush;
    }

    public void setIs_setpush(boolean is_setpush) {
        this.is_setpush = is_setpush;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getLive_price() {
        return live_price;
    }

    public void setLive_price(String live_price) {
        this.live_price = live_price;
    }

    public String getSale_price() {
        return sale_price;
    }

    public void setSale_price(String sale_price) {
        this.sale_price = sale_price;
    }

    public String getGue_price() {
        return gue_price;
    }

    public void setGue_price(String gue_price) {
        this.gue_price = gue_price;
    }

    /**
     * Overrides BaseData so that compareTo reads this class's created_at field.
     */
    @Override
    public long getCreated_at() {
        return created_at;
    }

    @Override
    public void setCreated_at(long created_at) {
        this.created_at = created_at;
    }

    public String getLive_sales_count() {
        return live_sales_count;
    }

    public void setLive_sales_count(String live_sales_count) {
        this.live_sales_count = live_sales_count;
    }

    public String getAccount_id() {
        return account_id;
    }

    public void setAccount_id(String account_id) {
        this.account_id = account_id;
    }

    public String getShop_id() {
        return shop_id;
    }

    public void setShop_id(String shop_id) {
        this.shop_id = shop_id;
    }

    public boolean is_collect() {
        return is_collect;
    }

    public void setIs_collect(boolean is_collect) {
        this.is_collect = is_collect;
    }
}
