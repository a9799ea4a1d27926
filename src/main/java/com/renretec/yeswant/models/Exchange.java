/*
 * Holds one diamond exchange record: order number, type, icon URL, status, and paired number and
 * label values for the diamonds spent and the target amount. It redeclares id, so getId and setId
 * use this class's field while BaseData's own id stays unset. All values are set from outside;
 * nothing is computed here.
 */
package com.renretec.yeswant.models;

public class Exchange extends BaseData {
    public static final String KEY_EXCHANGE = "KEY_EXCHANGE";

    String id;
    String d_order;//订单编号
    String diamond_num_tag;//钻石标签
    String exchange_type; //充值类型
    String image_url; //图标
    /**
     * A free string; no values are checked.
     */
    String status;
    String target_num_tag; //充值标签
    /**
     * Numeric counterparts of the two tag strings; the class does not keep a tag in step with its
     * number.
     */
    int diamond_num;
    int target_num;

    @Override
    public String getId() {
        return id;
    }

    @Override
    public void setId(String id) {
        this.id = id;
    }

    public String getD_order() {
        return d_order;
    }

    public void setD_order(String d_order) {
        this.d_order = d_order;
    }

    public String getDiamond_num_tag() {
        return diamond_num_tag;
    }

    public void setDiamond_num_tag(String diamond_num_tag) {
        this.diamond_num_tag = diamond_num_tag;
    }

    public String getExchange_type() {
        return exchange_type;
    }

    public void setExchange_type(String exchange_type) {
        this.exchange_type = exchange_type;
    }

    public String getImage_url() {
        return image_url;
    }

    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getTarget_num_tag() {
        return target_num_tag;
    }

    public void setTarget_num_tag(String target_num_tag) {
        this.target_num_tag = target_num_tag;
    }

    public int getDiamond_num() {
        return diamond_num;
    }

    public void setDiamond_num(int diamond_num) {
        this.diamond_num = diamond_num;
    }

    public int getTarget_num() {
        return target_num;
    }

    public void setTarget_num(int target_num) {
        this.target_num = target_num;
    }
}
