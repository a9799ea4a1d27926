/*
 * Plain, non-persisted record of one order, with several identifier strings, two int amounts, a
 * string totcom and a long archive_time; the accessors assign and return fields with no checks.
 */
package com.renretec.yeswant.models;

public class OrderInfo extends BaseData {
    /**
     * id, order_bn and order_id are three separate string fields, and the class does not link or
     * check them against each other.
     */
    private String id;
    private String order_bn;
    /**
     * Ints cap at 2147483647, and the class does not relate final_amount to amount.
     */
    private int final_amount;
    private String totcom;
    private int amount;
    /**
     * A long, unlike the int amounts, so it is wide enough for epoch milliseconds.
     */
    private long archive_time;
    private String guider_id;
    private String order_id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getOrder_bn() {
        return order_bn;
    }

    public void setOrder_bn(String order_bn) {
        this.order_bn = order_bn;
    }

    public int getFinal_amount() {
        return final_amount;
    }

    public void setFinal_amount(int final_amount) {
        this.final_amount = final_amount;
    }

    public String getTotcom() {
        return totcom;
    }

    public void setTotcom(String totcom) {
        this.totcom = totcom;
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public long getArchive_time() {
        return archive_time;
    }

    public void setArchive_time(long archive_time) {
        this.archive_time = archive_time;
    }

    public String getGuider_id() {
        return guider_id;
    }

    public void setGuider_id(String guider_id) {
        this.guider_id = guider_id;
    }

    public String getOrder_id() {
        return order_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }
}
