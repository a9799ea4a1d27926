/*
 * Mutable data holder for one commission income record: string id, guider_id and order_id, an int
 * totcom and a long created_at, each read and written through a plain getter and setter with no
 * checks, so any field may be null or zero until set.
 */
package com.renretec.yeswant.models.wallet;

public class CommissionIncomeInfo {

    private String id;
    private String guider_id;
    private String order_id;
    private int totcom;
    private long created_at;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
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

    public int getTotcom() {
        return totcom;
    }

    public void setTotcom(int totcom) {
        this.totcom = totcom;
    }

    public long getCreated_at() {
        return created_at;
    }

    public void setCreated_at(long created_at) {
        this.created_at = created_at;
    }

}
