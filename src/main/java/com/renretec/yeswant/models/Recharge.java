/*
 * Plain, non-persisted record of one recharge, with an int amount and a long payed_time, plus a
 * key constant whose value matches its name.
 */
package com.renretec.yeswant.models;

public class Recharge extends BaseData {
    public final static String KEY_RECHARGE = "KEY_RECHARGE";

    private int amount;//金额
    private long payed_time;//支付时间



    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public long getPayed_time() {
        return payed_time;
    }

    public void setPayed_time(long payed_time) {
        this.payed_time = payed_time;
    }
}
