/*
 * Plain holder of integer counters: a total, counts of unpaid, unshipped, undelivered and
 * after-sale orders, and a coupon count. It only stores and returns the numbers, and any counter
 * that is never set reads as 0.
 */
package com.renretec.yeswant.models;

public class CenterOrderStatus extends BaseData {
    /**
     * Stored on its own; it is not computed from the per-state counts, and nothing here checks
     * that they add up to it.
     */
    private int total;
    private int unpay_count;
    private int unship_count;
    private int undelivery_count;
    private int aftersale_count;
    private int coupon_count;

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public int getUnpay_count() {
        return unpay_count;
    }

    public void setUnpay_count(int unpay_count) {
        this.unpay_count = unpay_count;
    }

    public int getUnship_count() {
        return unship_count;
    }

    public void setUnship_count(int unship_count) {
        this.unship_count = unship_count;
    }

    public int getUndelivery_count() {
        return undelivery_count;
    }

    public void setUndelivery_count(int undelivery_count) {
        this.undelivery_count = undelivery_count;
    }

    public int getAftersale_count() {
        return aftersale_count;
    }

    public void setAftersale_count(int aftersale_count) {
        this.aftersale_count = aftersale_count;
    }

    public int getCoupon_count() {
        return coupon_count;
    }

    public void setCoupon_count(int coupon_count) {
        this.coupon_count = coupon_count;
    }
}
