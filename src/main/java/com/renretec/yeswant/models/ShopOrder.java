/*
 * Holds one shop order as a plain bean: identifiers, money amounts kept as long values, and pay,
 * ship and overall status each paired with a message string. It also carries after-sales state,
 * shipping recipient details, the supplier and the list of ordered products. Every field is read
 * and written only through its getter and setter, with no checks and no derived values, so
 * whatever a caller puts in comes back unchanged. It keeps its own id and created_at fields and
 * overrides the BaseData accessors to use them.
 */
package com.renretec.yeswant.models;

import java.util.List;

/**
 * 订单
 *
 */
public class ShopOrder extends BaseData{

    /**
     * Constant key string whose value equals its own name, so any code matching on it must use
     * exactly this text.
     */
    public final static String KEY_SHOP_ORDER = "KEY_SHOP_ORDER";

    /**
     * Identifier read and written by the overridden getId and setId below.
     */
    private String id;
    /**
     * 订单编号
     */
    private String order_bn;
    /**
     * 支付方式
     */
    private String payment;
    /**
     * Identifier of the shop the order belongs to, kept as a string.
     */
    private String shop_id;
    private long created_at;
    /**
     * Payment state as a numeric code, with its text in pay_status_msg; the two are set
     * independently, so nothing here keeps them in step.
     */
    private int pay_status;
    private String pay_status_msg;
    /**
     * Shipping state code with its paired text in ship_status_msg, also set separately.
     */
    private int ship_status;
    private String ship_status_msg;
    /**
     * Overall order status; unlike the pay and ship codes it is a string, with status_msg as its
     * text.
     */
    private String status;
    private String status_msg;
    /**
     * 实付款
     */
    private long final_amount;
    /**
     * 订单的总额
     */
    private long total_amount;
    /**
     * After-sales state: three int codes for the overall, refund and return status, plus apply and
     * confirm times held as int while created_at is a long.
     */
    private int after_sales_status;
    private int after_sales_refund_status;
    private int after_sales_return_status;
    private int after_sales_apply_time;
    private int after_sales_confirm_time;
    /**
     * 所属供应商
     */
    private Supplier supplier;
    /**
     * Display strings prefixed txt_ are stored as given; nothing here builds them from the status
     * codes or times above.
     */
    private String txt_order_status_msg;
    private String txt_ship_time_msg;
    private String txt_refund_time_msg;
    private String txt_after_sales_apply_time_msg;
    /**
     * Products in the order; the getter returns this same list object, so changes made through it
     * alter the order.
     */
    private List<ShopProduct> items;

    private String account_id;

    private String live_id;

    /**
     * Recipient name, area, address, zip, mobile and memo for shipping, all free strings with no
     * format checks.
     */
    private String ship_name;
    private String ship_area;
    private String ship_addr;
    private String ship_zip;
    private String ship_mobile;
    private String memo;
    private int ship_confirm_time;
    private String guider_id;

    /**
     * The long amount fields pmt_order, cost_item, pmt_goods, totcom and cost_freight sit beside
     * final_amount and total_amount, and no code here relates one to another.
     */
    private long pmt_order;

    private long cost_item;
    private long pmt_goods;

    private long totcom;

    private String nickname;

    private long cost_freight;


    public long getTotal_amount() {
        return total_amount;
    }

    public void setTotal_amount(long total_amount) {
        this.total_amount = total_amount;
    }

    public long getCost_freight() {
        return cost_freight;
    }

    public void setCost_freight(long cost_freight) {
        this.cost_freight = cost_freight;
    }

    public long getPmt_order() {
        return pmt_order;
    }

    public void setPmt_order(long pmt_order) {
        this.pmt_order = pmt_order;
    }

    public long getPmt_goods() {
        return pmt_goods;
    }

    public void setPmt_goods(long pmt_goods) {
        this.pmt_goods = pmt_goods;
    }

    /**
     * Int overload of setPmt_goods: the value widens to long, so setPmt_goods(5) and
     * setPmt_goods(5L) store the same 5.
     */
    public void setPmt_goods(int pmt_goods) {
        this.pmt_goods = pmt_goods;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    /**
     * Overrides the base getter so the id comes from this class's own field.
     */
    @Override
    public String getId() {
        return id;
    }

    @Override
    public void setId(String id) {
        this.id = id;
    }

    public String getOrder_bn() {
        return order_bn;
    }

    public void setOrder_bn(String order_bn) {
        this.order_bn = order_bn;
    }

    public String getShop_id() {
        return shop_id;
    }

    public void setShop_id(String shop_id) {
        this.shop_id = shop_id;
    }

    /**
     * Creation time comes from this class's own long created_at field.
     */
    @Override
    public long getCreated_at() {
        return created_at;
    }

    @Override
    public void setCreated_at(long created_at) {
        this.created_at = created_at;
    }

    public String getPayment() {
        return payment;
    }

    public void setPayment(String payment) {
        this.payment = payment;
    }

    public int getPay_status() {
        return pay_status;
    }

    public void setPay_status(int pay_status) {
        this.pay_status = pay_status;
    }

    public String getPay_status_msg() {
        return pay_status_msg;
    }

    public void setPay_status_msg(String pay_status_msg) {
        this.pay_status_msg = pay_status_msg;
    }

    public int getShip_status() {
        return ship_status;
    }

    public void setShip_status(int ship_status) {
        this.ship_status = ship_status;
    }

    public String getShip_status_msg() {
        return ship_status_msg;
    }

    public void setShip_status_msg(String ship_status_msg) {
        this.ship_status_msg = ship_status_msg;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getStatus_msg() {
        return status_msg;
    }

    public void setStatus_msg(String status_msg) {
        this.status_msg = status_msg;
    }

    /**
     * Returned exactly as stored; it is never computed from total_amount or the promotion and cost
     * fields.
     */
    public long getFinal_amount() {
        return final_amount;
    }

    public void setFinal_amount(long final_amount) {
        this.final_amount = final_amount;
    }

    public long getTotcom() {
        return totcom;
    }

    public void setTotcom(long totcom) {
        this.totcom = totcom;
    }

    public int getAfter_sales_status() {
        return after_sales_status;
    }

    public void setAfter_sales_status(int after_sales_status) {
        this.after_sales_status = after_sales_status;
    }

    public int getAfter_sales_refund_status() {
        return after_sales_refund_status;
    }

    public void setAfter_sales_refund_status(int after_sales_refund_status) {
        this.after_sales_refund_status = after_sales_refund_status;
    }

    public int getAfter_sales_return_status() {
        return after_sales_return_status;
    }

    public void setAfter_sales_return_status(int after_sales_return_status) {
        this.after_sales_return_status = after_sales_return_status;
    }

    public int getAfter_sales_apply_time() {
        return after_sales_apply_time;
    }

    public void setAfter_sales_apply_time(int after_sales_apply_time) {
        this.after_sales_apply_time = after_sales_apply_time;
    }

    public int getAfter_sales_confirm_time() {
        return after_sales_confirm_time;
    }

    public void setAfter_sales_confirm_time(int after_sales_confirm_time) {
        this.after_sales_confirm_time = after_sales_confirm_time;
    }

    /**
     * Supplier reference returned as stored; null until setSupplier is called.
     */
    public Supplier getSupplier() {
        return supplier;
    }

    public void setSupplier(Supplier supplier) {
        this.supplier = supplier;
    }

    public String getTxt_order_status_msg() {
        return txt_order_status_msg;
    }

    public void setTxt_order_status_msg(String txt_order_status_msg) {
        this.txt_order_status_msg = txt_order_status_msg;
    }

    public String getTxt_ship_time_msg() {
        return txt_ship_time_msg;
    }

    public void setTxt_ship_time_msg(String txt_ship_time_msg) {
        this.txt_ship_time_msg = txt_ship_time_msg;
    }

    public String getTxt_refund_time_msg() {
        return txt_refund_time_msg;
    }

    public void setTxt_refund_time_msg(String txt_refund_time_msg) {
        this.txt_refund_time_msg = txt_refund_time_msg;
    }

    public String getTxt_after_sales_apply_time_msg() {
        return txt_after_sales_apply_time_msg;
    }

    public void setTxt_after_sales_apply_time_msg(String txt_after_sales_apply_time_msg) {
        this.txt_after_sales_apply_time_msg = txt_after_sales_apply_time_msg;
    }

    public List<ShopProduct> getItems() {
        return items;
    }

    /**
     * Stores the caller's list reference as is, so a null list stays null and later edits to the
     * passed list show up in the order.
     */
    public void setItems(List<ShopProduct> items) {
        this.items = items;
    }

    public String getAccount_id() {
        return account_id;
    }

    public void setAccount_id(String account_id) {
        this.account_id = account_id;
    }

    public String getLive_id() {
        return live_id;
    }

    public void setLive_id(String live_id) {
        this.live_id = live_id;
    }

    public String getShip_name() {
        return ship_name;
    }

    public void setShip_name(String ship_name) {
        this.ship_name = ship_name;
    }

    public String getShip_area() {
        return ship_area;
    }

    public void setShip_area(String ship_area) {
        this.ship_area = ship_area;
    }

    public String getShip_addr() {
        return ship_addr;
    }

    public void setShip_addr(String ship_addr) {
        this.ship_addr = ship_addr;
    }

    public String getShip_zip() {
        return ship_zip;
    }

    public void setShip_zip(String ship_zip) {
        this.ship_zip = ship_zip;
    }

    public String getShip_mobile() {
        return ship_mobile;
    }

    public void setShip_mobile(String ship_mobile) {
        this.ship_mobile = ship_mobile;
    }

    public String getMemo() {
        return memo;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public int getShip_confirm_time() {
        return ship_confirm_time;
    }

    public void setShip_confirm_time(int ship_confirm_time) {
        this.ship_confirm_time = ship_confirm_time;
    }

    public String getGuider_id() {
        return guider_id;
    }

    public void setGuider_id(String guider_id) {
        this.guider_id = guider_id;
    }

    public long getCost_item() {
        return cost_item;
    }

    public void setCost_item(long cost_item) {
        this.cost_item = cost_item;
    }
}
