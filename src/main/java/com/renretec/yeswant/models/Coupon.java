/*
 * Holds one coupon a user has received: its validity period, price, type, use range and condition,
 * plus two ready-made description strings for display. Nothing here derives one field from
 * another; type, usable and the descriptions are stored exactly as set.
 */
package com.renretec.yeswant.models;

public class Coupon extends BaseData {
    /**
     * Fixed key string for this type.
     */
    public static final String KEY_CPUPON   = "KEY_CPUPON";

    private String coupon_receives_id ;     //用户优惠券ID
    private String coupon_id ;     //优惠券ID
    /**
     * A raw boolean; this class does not interpret it.
     */
    private boolean status ;
    /**
     * A plain long; its unit and epoch depend on whoever fills it.
     */
    private long expired_start;         //开始时间
    private long expired_end;           //结束时间
    private String title;             //标题
    /**
     * Stored as a long, while use_condition is a float; no conversion between the two happens
     * here.
     */
    private long price;
    /**
     * The setter does not check the range, so any other code is stored unchanged.
     */
    private int type;                   //1:立减 2:现金收入 3:包邮
    private int use_range;
    private float use_condition;        //使用条件
    /**
     * Shown as it is, with no mapping from type.
     */
    private String type_desc;           //优惠券类型的说明字符串，界面直接显示，如 直减
    private String use_condition_desc;  //使用条件说明，界面直接显示，可能为空，为空时不显示
    /**
     * Stored as an int rather than a boolean; only 0 has a stated meaning.
     */
    private int usable;                 //是否可用，0表示不可用状态展示，改position的item不可点击。

    public String getCoupon_receives_id() {
        return coupon_receives_id;
    }

    public void setCoupon_receives_id(String coupon_receives_id) {
        this.coupon_receives_id = coupon_receives_id;
    }

    public String getCoupon_id() {
        return coupon_id;
    }

    public void setCoupon_id(String coupon_id) {
        this.coupon_id = coupon_id;
    }

    public boolean isStatus() {
        return status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    public long getExpired_start() {
        return expired_start;
    }

    public void setExpired_start(long expired_start) {
        this.expired_start = expired_start;
    }

    public long getExpired_end() {
        return expired_end;
    }

    public void setExpired_end(long expired_end) {
        this.expired_end = expired_end;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public long getPrice() {
        return price;
    }

    public void setPrice(long price) {
        this.price = price;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getUse_range() {
        return use_range;
    }

    public void setUse_range(int use_range) {
        this.use_range = use_range;
    }

    public float getUse_condition() {
        return use_condition;
    }

    public void setUse_condition(float use_condition) {
        this.use_condition = use_condition;
    }

    public String getType_desc() {
        return type_desc;
    }

    public void setType_desc(String type_desc) {
        this.type_desc = type_desc;
    }

    public String getUse_condition_desc() {
        return use_condition_desc;
    }

    public void setUse_condition_desc(String use_condition_desc) {
        this.use_condition_desc = use_condition_desc;
    }

    public int getUsable() {
        return usable;
    }

    public void setUsable(int usable) {
        this.usable = usable;
    }
}
